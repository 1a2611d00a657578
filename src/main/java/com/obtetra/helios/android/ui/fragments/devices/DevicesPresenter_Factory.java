/*
 * Dagger factory for DevicesPresenter: get() draws a DataManager and an RxEventBus from their
 * providers on every call and builds a new presenter. create wraps the two providers, and
 * newInstance builds a presenter directly from ready instances.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicesPresenter_Factory implements Factory<DevicesPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> eventBusProvider;

  public DevicesPresenter_Factory(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public DevicesPresenter get() {
    return new DevicesPresenter(dataManagerProvider.get(), eventBusProvider.get());
  }

  public static DevicesPresenter_Factory create(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> eventBusProvider) {
    return new DevicesPresenter_Factory(dataManagerProvider, eventBusProvider);
  }

  public static DevicesPresenter newInstance(DataManager dataManager, RxEventBus eventBus) {
    return new DevicesPresenter(dataManager, eventBus);
  }
}
