/*
 * Builds a SitesListAdapter for dependency injection from a DataManager provider and an event bus
 * provider.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SitesListAdapter_Factory implements Factory<SitesListAdapter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public SitesListAdapter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public SitesListAdapter get() {
    // Creates a new adapter on every call, with values read from the providers at that moment.
    return new SitesListAdapter(dataManagerProvider.get(), rxEventBusProvider.get());
  }

  public static SitesListAdapter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new SitesListAdapter_Factory(dataManagerProvider, rxEventBusProvider);
  }

  /**
   * Builds an adapter directly from ready values, without going through providers.
   */
  public static SitesListAdapter newInstance(DataManager dataManager, RxEventBus eventBus) {
    return new SitesListAdapter(dataManager, eventBus);
  }
}
