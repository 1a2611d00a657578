/*
 * Fills the two injected fields of SubscribersFragment from Dagger providers. injectMembers takes
 * one presenter and one adapter from the providers and assigns them through the static helpers.
 */
package com.obtetra.helios.android.ui.fragments.subscribers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscribersFragment_MembersInjector implements MembersInjector<SubscribersFragment> {
  private final Provider<SubscribersPresenter> mPresenterProvider;

  private final Provider<SubscribersListAdapter> mListAdapterProvider;

  public SubscribersFragment_MembersInjector(Provider<SubscribersPresenter> mPresenterProvider, Provider<SubscribersListAdapter> mListAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mListAdapterProvider = mListAdapterProvider;
  }

  public static MembersInjector<SubscribersFragment> create(Provider<SubscribersPresenter> mPresenterProvider, Provider<SubscribersListAdapter> mListAdapterProvider) {
    return new SubscribersFragment_MembersInjector(mPresenterProvider, mListAdapterProvider);
  }

  @Override
  public void injectMembers(SubscribersFragment instance) {
    // Each call asks the providers again, so whether the same presenter or adapter comes back
    // depends on how those providers are scoped.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMListAdapter(instance, mListAdapterProvider.get());
  }

  /**
   * Assigning the field directly works because mPresenter and mListAdapter are package-private and
   * this class is in the same package.
   */
  public static void injectMPresenter(SubscribersFragment instance, SubscribersPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMListAdapter(SubscribersFragment instance, SubscribersListAdapter mListAdapter) {
    instance.mListAdapter = mListAdapter;
  }
}
