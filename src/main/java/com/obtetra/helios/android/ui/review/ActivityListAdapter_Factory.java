/*
 * Supplies ActivityListAdapter instances to Dagger. It resolves the DataManager provider on every
 * get call and passes the result to the package-private constructor.
 */
package com.obtetra.helios.android.ui.review;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityListAdapter_Factory implements Factory<ActivityListAdapter> {
  private final Provider<DataManager> dataManagerProvider;

  public ActivityListAdapter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ActivityListAdapter get() {
    return newInstance(dataManagerProvider.get());
  }

  /**
   * create only stores the provider; resolution waits until get is called.
   */
  public static ActivityListAdapter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ActivityListAdapter_Factory(dataManagerProvider);
  }

  public static ActivityListAdapter newInstance(DataManager dataManager) {
    return new ActivityListAdapter(dataManager);
  }
}
