/*
 * Builds ReviewPresenter instances for injection. get() makes a new presenter from whatever
 * DataManager the provider supplies on each call, create wraps a provider in a factory, and
 * newInstance builds a presenter directly from a given DataManager.
 */
package com.obtetra.helios.android.ui.review;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewPresenter_Factory implements Factory<ReviewPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ReviewPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ReviewPresenter get() {
    return new ReviewPresenter(dataManagerProvider.get());
  }

  public static ReviewPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ReviewPresenter_Factory(dataManagerProvider);
  }

  public static ReviewPresenter newInstance(DataManager dataManager) {
    return new ReviewPresenter(dataManager);
  }
}
