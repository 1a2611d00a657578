/*
 * Builds DevicesListAdapter instances for dependency injection. get() pulls a DataManager from the
 * stored provider and constructs a new adapter on each call, create wraps a provider, and
 * newInstance takes a DataManager directly.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicesListAdapter_Factory implements Factory<DevicesListAdapter> {
  private final Provider<DataManager> dataManagerProvider;

  public DevicesListAdapter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DevicesListAdapter get() {
    return new DevicesListAdapter(dataManagerProvider.get());
  }

  public static DevicesListAdapter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new DevicesListAdapter_Factory(dataManagerProvider);
  }

  /** Proxies {@link DevicesListAdapter#DevicesListAdapter} */
  public static DevicesListAdapter newInstance(DataManager dataManager) {
    return new DevicesListAdapter(dataManager);
  }
}
