/*
 * Dagger factory that builds a HealthPresenter from a provider of DataManager.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthPresenter_Factory implements Factory<HealthPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public HealthPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Each call asks the provider for a DataManager and builds a new presenter, with no caching.
   */
  @Override
  public HealthPresenter get() {
    return new HealthPresenter(dataManagerProvider.get());
  }

  public static HealthPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new HealthPresenter_Factory(dataManagerProvider);
  }

  /**
   * Builds a presenter from a DataManager that is already available, without using a provider.
   */
  public static HealthPresenter newInstance(DataManager dataManager) {
    return new HealthPresenter(dataManager);
  }
}
