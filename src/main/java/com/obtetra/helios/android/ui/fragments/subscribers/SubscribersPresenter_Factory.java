/*
 * Builds SubscribersPresenter for Dagger. get() passes the provider's DataManager to the
 * package-private constructor, and newInstance does the same with a DataManager passed in
 * directly.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscribersPresenter_Factory implements Factory<SubscribersPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SubscribersPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SubscribersPresenter get() {
    // Each call builds a new presenter, so any reuse has to come from outside this factory.
    return new SubscribersPresenter(dataManagerProvider.get());
  }

  public static SubscribersPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new SubscribersPresenter_Factory(dataManagerProvider);
  }

  public static SubscribersPresenter newInstance(DataManager dataManager) {
    return new SubscribersPresenter(dataManager);
  }
}
