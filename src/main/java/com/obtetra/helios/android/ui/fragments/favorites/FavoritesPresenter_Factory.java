/*
 * Dagger factory for FavoritesPresenter: get() builds a new presenter from the provided
 * DataManager on every call, create wraps the provider, and newInstance builds a presenter
 * directly from a ready instance.
 */
package com.obtetra.helios.android.ui.fragments.favorites;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesPresenter_Factory implements Factory<FavoritesPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public FavoritesPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public FavoritesPresenter get() {
    return new FavoritesPresenter(dataManagerProvider.get());
  }

  public static FavoritesPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new FavoritesPresenter_Factory(dataManagerProvider);
  }

  public static FavoritesPresenter newInstance(DataManager dataManager) {
    return new FavoritesPresenter(dataManager);
  }
}
