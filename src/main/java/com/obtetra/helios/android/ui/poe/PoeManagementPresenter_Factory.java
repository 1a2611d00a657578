/*
 * Supplies PoeManagementPresenter instances to Dagger, building each one from a DataManager taken
 * from the held provider when get() is called. newInstance() builds one from a DataManager the
 * caller already has.
 */
package com.obtetra.helios.android.ui.poe;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoeManagementPresenter_Factory implements Factory<PoeManagementPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public PoeManagementPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PoeManagementPresenter get() {
    // Each get() call constructs a new presenter.
    return new PoeManagementPresenter(dataManagerProvider.get());
  }

  public static PoeManagementPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new PoeManagementPresenter_Factory(dataManagerProvider);
  }

  public static PoeManagementPresenter newInstance(DataManager dataManager) {
    return new PoeManagementPresenter(dataManager);
  }
}
