/*
 * Builds device detail presenters for dependency injection. get draws a DataManager and an
 * RxEventBus from the providers and creates a new presenter on each call, and newInstance does the
 * same from values passed in directly.
 */
package com.obtetra.helios.android.ui.fragments.deviceDetail;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDetailPresenter_Factory implements Factory<DeviceDetailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> eventBusProvider;

  public DeviceDetailPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public DeviceDetailPresenter get() {
    // This class sits in the presenter's package because the presenter's constructor is
    // package-private.
    return new DeviceDetailPresenter(dataManagerProvider.get(), eventBusProvider.get());
  }

  public static DeviceDetailPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> eventBusProvider) {
    return new DeviceDetailPresenter_Factory(dataManagerProvider, eventBusProvider);
  }

  public static DeviceDetailPresenter newInstance(DataManager dataManager, RxEventBus eventBus) {
    return new DeviceDetailPresenter(dataManager, eventBus);
  }
}
