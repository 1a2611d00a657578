/*
 * Assigns the presenter and list adapter fields of a SitesFragment from two providers, which the
 * fragment component's inject call relies on.
 */
package com.obtetra.helios.android.ui.fragments.sites;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SitesFragment_MembersInjector implements MembersInjector<SitesFragment> {
  private final Provider<SitesPresenter> mPresenterProvider;

  private final Provider<SitesListAdapter> mListAdapterProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public SitesFragment_MembersInjector(
      Provider<SitesPresenter> mPresenterProvider,
      Provider<SitesListAdapter> mListAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mListAdapterProvider = mListAdapterProvider;
  }

  public static MembersInjector<SitesFragment> create(
      Provider<SitesPresenter> mPresenterProvider,
      Provider<SitesListAdapter> mListAdapterProvider) {
    return new SitesFragment_MembersInjector(mPresenterProvider, mListAdapterProvider);
  }

  @Override
  public void injectMembers(SitesFragment instance) {
    // Each call reads both providers again, presenter first and adapter second; whether the same
    // objects come back depends on the providers.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMListAdapter(instance, mListAdapterProvider.get());
  }

  /**
   * The static setters can assign directly because the fragment's fields are package-private and
   * this class shares its package.
   */
  public static void injectMPresenter(SitesFragment instance, SitesPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMListAdapter(SitesFragment instance, SitesListAdapter mListAdapter) {
    instance.mListAdapter = mListAdapter;
  }
}
