/*
 * Builds PoePortManagementPresenter instances for Dagger from a DataManager provider. get() asks
 * the provider for a DataManager on every call and returns a new presenter. create wraps a
 * provider, and newInstance constructs a presenter directly from a given DataManager.
 */
package com.obtetra.helios.android.ui.poe;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoePortManagementPresenter_Factory implements Factory<PoePortManagementPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public PoePortManagementPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PoePortManagementPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static PoePortManagementPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new PoePortManagementPresenter_Factory(dataManagerProvider);
  }

  public static PoePortManagementPresenter newInstance(DataManager dataManager) {
    return new PoePortManagementPresenter(dataManager);
  }
}
