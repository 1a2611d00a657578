/*
 * Builds SubscribersListAdapter instances for Dagger. get() takes a DataManager and an RxEventBus
 * from the two providers and passes them to the adapter's constructor, while newInstance takes
 * both dependencies directly.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribersListAdapter_Factory implements Factory<SubscribersListAdapter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public SubscribersListAdapter_Factory(Provider<DataManager> dataManagerProvider, Provider<RxEventBus> rxEventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public SubscribersListAdapter get() {
    // Each call builds a new adapter, so any sharing of one instance has to come from outside this
    // factory.
    return new SubscribersListAdapter(dataManagerProvider.get(), rxEventBusProvider.get());
  }

  public static SubscribersListAdapter_Factory create(Provider<DataManager> dataManagerProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new SubscribersListAdapter_Factory(dataManagerProvider, rxEventBusProvider);
  }

  public static SubscribersListAdapter newInstance(DataManager dataManager, RxEventBus eventBus) {
    return new SubscribersListAdapter(dataManager, eventBus);
  }
}
