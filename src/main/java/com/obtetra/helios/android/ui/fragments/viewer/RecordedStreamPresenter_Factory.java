/*
 * Dagger factory for RecordedStreamPresenter: get builds a new presenter on each call, taking a
 * DataManager from the provider at that moment, while newInstance builds one directly from a given
 * DataManager.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordedStreamPresenter_Factory implements Factory<RecordedStreamPresenter> {
  /**
   * Queried on every get call; the DataManager is not kept by the factory.
   */
  private final Provider<DataManager> dataManagerProvider;

  public RecordedStreamPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public RecordedStreamPresenter get() {
    return new RecordedStreamPresenter(dataManagerProvider.get());
  }

  public static RecordedStreamPresenter_Factory create(
      Provider<DataManager> dataManagerProvider) {
    return new RecordedStreamPresenter_Factory(dataManagerProvider);
  }

  public static RecordedStreamPresenter newInstance(DataManager dataManager) {
    return new RecordedStreamPresenter(dataManager);
  }
}
