/*
 * Builds a SitesPresenter for dependency injection from a DataManager provider and an event bus
 * provider.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SitesPresenter_Factory implements Factory<SitesPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> eventBusProvider;

  public SitesPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public SitesPresenter get() {
    // Creates a new presenter on every call, with values read from the providers at that moment.
    return new SitesPresenter(dataManagerProvider.get(), eventBusProvider.get());
  }

  public static SitesPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> eventBusProvider) {
    return new SitesPresenter_Factory(dataManagerProvider, eventBusProvider);
  }

  /**
   * Builds a presenter directly from ready values, without going through providers.
   */
  public static SitesPresenter newInstance(DataManager dataManager, RxEventBus eventBus) {
    return new SitesPresenter(dataManager, eventBus);
  }
}
