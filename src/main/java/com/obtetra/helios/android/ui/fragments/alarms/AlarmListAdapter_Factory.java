/*
 * Dagger factory that builds AlarmListAdapter from providers of DataManager and Application.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import android.app.Application;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmListAdapter_Factory implements Factory<AlarmListAdapter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Application> applicationProvider;

  public AlarmListAdapter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AlarmListAdapter get() {
    // Each call reads both providers and constructs a new adapter, so the factory itself holds no
    // instance.
    return newInstance(dataManagerProvider.get(), applicationProvider.get());
  }

  public static AlarmListAdapter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<Application> applicationProvider) {
    return new AlarmListAdapter_Factory(dataManagerProvider, applicationProvider);
  }

  /**
   * Lets callers build the adapter through its package-private constructor without going through
   * providers.
   */
  public static AlarmListAdapter newInstance(DataManager dataManager,
      Application application) {
    return new AlarmListAdapter(dataManager, application);
  }
}
