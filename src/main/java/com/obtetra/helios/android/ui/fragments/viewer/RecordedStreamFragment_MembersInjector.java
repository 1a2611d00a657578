/*
 * Sets a RecordedStreamFragment's presenter from a provider: injectMembers asks the provider on
 * each call and writes the result straight into mPresenter, which works only because that field is
 * not private and this class shares its package. Calling injectMembers again replaces the
 * presenter with whatever the provider returns then.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets mPresenter on a RecordedStreamFragment.
 */
public final class RecordedStreamFragment_MembersInjector implements MembersInjector<RecordedStreamFragment> {
  private final Provider<RecordedStreamPresenter> mPresenterProvider;

  public RecordedStreamFragment_MembersInjector(
      Provider<RecordedStreamPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RecordedStreamFragment> create(
      Provider<RecordedStreamPresenter> mPresenterProvider) {
    return new RecordedStreamFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RecordedStreamFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(RecordedStreamFragment instance,
      RecordedStreamPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
