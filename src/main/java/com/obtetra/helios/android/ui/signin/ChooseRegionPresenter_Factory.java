/*
 * Builds ChooseRegionPresenter instances. get() constructs a new presenter from the DataManager
 * the provider returns on each call, create wraps a provider, and newInstance builds one from a
 * given DataManager without a provider.
 */
package com.obtetra.helios.android.ui.signin;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseRegionPresenter_Factory implements Factory<ChooseRegionPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ChooseRegionPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ChooseRegionPresenter get() {
    return new ChooseRegionPresenter(dataManagerProvider.get());
  }

  public static ChooseRegionPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ChooseRegionPresenter_Factory(dataManagerProvider);
  }

  public static ChooseRegionPresenter newInstance(DataManager dataManager) {
    return new ChooseRegionPresenter(dataManager);
  }
}
