/*
 * Each get() asks the provider for a DataManager and builds a fresh presenter, so whether
 * presenters share a data manager depends on the provider passed to create. newInstance builds one
 * from a DataManager the caller already holds.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LiveViewPresenter from a DataManager provider. A new presenter is made on every get().
 */
public final class LiveViewPresenter_Factory implements Factory<LiveViewPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public LiveViewPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LiveViewPresenter get() {
    // The provider is asked again on every call; nothing is cached here.
    return new LiveViewPresenter(dataManagerProvider.get());
  }

  public static LiveViewPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new LiveViewPresenter_Factory(dataManagerProvider);
  }

  public static LiveViewPresenter newInstance(DataManager dataManager) {
    return new LiveViewPresenter(dataManager);
  }
}
