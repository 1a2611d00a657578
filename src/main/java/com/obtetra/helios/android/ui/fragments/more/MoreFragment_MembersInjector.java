/*
 * Sets MoreFragment's presenter field from a Dagger provider. create wraps the provider, and each
 * injectMembers call fetches one presenter and stores it through injectMPresenter.
 */
package com.obtetra.helios.android.ui.fragments.more;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<MorePresenter> mPresenterProvider;

  public MoreFragment_MembersInjector(Provider<MorePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MoreFragment> create(Provider<MorePresenter> mPresenterProvider) {
    return new MoreFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Writes the package-private field directly, so the field must not be private.
   */
  public static void injectMPresenter(MoreFragment instance, MorePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
