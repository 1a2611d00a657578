/*
 * Supplies MainPresenter instances to Dagger. get() takes a fresh DataManager and RxEventBus from
 * the held providers on each call and passes them to the constructor. create() wraps a pair of
 * providers, and newInstance() builds a presenter straight from values the caller has already
 * resolved.
 */
package com.obtetra.helios.android.ui.main;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<RxEventBus> eventBusProvider;

  public MainPresenter_Factory(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public MainPresenter get() {
    // The providers are queried at call time, not when the factory is built, so each get() sees
    // whatever its providers return at that moment.
    return new MainPresenter(dataManagerProvider.get(), eventBusProvider.get());
  }

  public static MainPresenter_Factory create(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> eventBusProvider) {
    return new MainPresenter_Factory(dataManagerProvider, eventBusProvider);
  }

  public static MainPresenter newInstance(DataManager dataManager, RxEventBus eventBus) {
    return new MainPresenter(dataManager, eventBus);
  }
}
