/*
 * Sets HealthFragment's presenter field using a Dagger Provider; injectMembers fetches one
 * presenter from the provider on each call and assigns it through injectMPresenter.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HealthFragment_MembersInjector implements MembersInjector<HealthFragment> {
  private final Provider<HealthPresenter> mPresenterProvider;

  public HealthFragment_MembersInjector(Provider<HealthPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HealthFragment> create(
      Provider<HealthPresenter> mPresenterProvider) {
    return new HealthFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HealthFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(HealthFragment instance, HealthPresenter mPresenter) {
    // A direct field write, possible because mPresenter is package-visible and this class is in
    // the same package.
    instance.mPresenter = mPresenter;
  }
}
