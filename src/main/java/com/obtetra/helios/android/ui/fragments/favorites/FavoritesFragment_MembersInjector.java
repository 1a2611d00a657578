/*
 * Dagger members injector for FavoritesFragment. It fills the fragment's injected presenter and
 * adapter fields from their providers, and the static inject methods let each field be set on its
 * own.
 */
package com.obtetra.helios.android.ui.fragments.favorites;

import com.obtetra.helios.android.ui.fragments.devices.DevicesListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesFragment_MembersInjector implements MembersInjector<FavoritesFragment> {
  private final Provider<FavoritesPresenter> mPresenterProvider;

  private final Provider<DevicesListAdapter> mAdapterProvider;

  public FavoritesFragment_MembersInjector(
      Provider<FavoritesPresenter> mPresenterProvider, Provider<DevicesListAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<FavoritesFragment> create(
      Provider<FavoritesPresenter> mPresenterProvider,
      Provider<DevicesListAdapter> mAdapterProvider) {
    return new FavoritesFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  /**
   * Draws a fresh instance from each provider on every call; it sets the presenter first, then the
   * adapter.
   */
  @Override
  public void injectMembers(FavoritesFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * The field is assigned directly, so it must be visible within this package.
   */
  public static void injectMPresenter(
      FavoritesFragment instance, FavoritesPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMAdapter(FavoritesFragment instance, DevicesListAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
