/*
 * Builds ViewerPresenter instances for Dagger from a DataManager provider and an RxEventBus
 * provider.
 */
package com.obtetra.helios.android.ui.viewer;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewerPresenter_Factory implements Factory<ViewerPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> eventBusProvider;

  public ViewerPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ViewerPresenter get() {
    return newInstance(dataManagerProvider.get(), eventBusProvider.get());
  }

  public static ViewerPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> eventBusProvider) {
    return new ViewerPresenter_Factory(dataManagerProvider, eventBusProvider);
  }

  // Lets callers construct a presenter from values they already hold, bypassing the providers.
  public static ViewerPresenter newInstance(DataManager dataManager, RxEventBus eventBus) {
    return new ViewerPresenter(dataManager, eventBus);
  }
}
