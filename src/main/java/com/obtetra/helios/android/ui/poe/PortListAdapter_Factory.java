/*
 * Builds a PortListAdapter for Dagger. Each get call asks both providers for their values again
 * and returns a new adapter built from them.
 */
package com.obtetra.helios.android.ui.poe;

import android.app.Application;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PortListAdapter_Factory implements Factory<PortListAdapter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Application> applicationProvider;

  public PortListAdapter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PortListAdapter get() {
    return newInstance(dataManagerProvider.get(), applicationProvider.get());
  }

  /**
   * create only wraps the providers, and nothing is resolved until get is called.
   */
  public static PortListAdapter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<Application> applicationProvider) {
    return new PortListAdapter_Factory(dataManagerProvider, applicationProvider);
  }

  /**
   * Lets callers that already hold both dependencies build an adapter directly, without providers.
   */
  public static PortListAdapter newInstance(DataManager dataManager, Application application) {
    return new PortListAdapter(dataManager, application);
  }
}
