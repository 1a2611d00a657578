/*
 * Dagger members injector that sets the presenter field on a LiveViewFragment.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveViewFragment_MembersInjector implements MembersInjector<LiveViewFragment> {
  private final Provider<LiveViewPresenter> mPresenterProvider;

  public LiveViewFragment_MembersInjector(Provider<LiveViewPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LiveViewFragment> create(
      Provider<LiveViewPresenter> mPresenterProvider) {
    return new LiveViewFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LiveViewFragment instance) {
    // A new presenter is fetched from the provider on each injection, and any scoping is left to
    // that provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Writes the field directly, so mPresenter must not be private.
   */
  public static void injectMPresenter(LiveViewFragment instance, LiveViewPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
