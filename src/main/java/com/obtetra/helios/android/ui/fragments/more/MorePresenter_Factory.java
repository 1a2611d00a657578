/*
 * Supplies MorePresenter instances for dependency injection. get() pulls a DataManager and an
 * RxEventBus from the providers on every call and builds a new presenter from them. create only
 * wraps the two providers, and newInstance constructs directly from values already resolved.
 */
package com.obtetra.helios.android.ui.fragments.more;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MorePresenter_Factory implements Factory<MorePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  /**
   * Source of the bus passed as the presenter's second constructor argument.
   */
  private final Provider<RxEventBus> eventBusProvider;

  public MorePresenter_Factory(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> eventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;

    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public MorePresenter get() {
    return new MorePresenter(dataManagerProvider.get(), eventBusProvider.get());
  }

  public static MorePresenter_Factory create(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> eventBusProvider) {
    return new MorePresenter_Factory(dataManagerProvider, eventBusProvider);
  }

  public static MorePresenter newInstance(DataManager dataManager, RxEventBus rxEventBus) {
    return new MorePresenter(dataManager, rxEventBus);
  }
}
