/*
 * Fills the injectable fields of a PoeManagementActivity for Dagger. injectMembers takes one value
 * from each of its three providers: it sets the DataManager through the BaseActivity injector, and
 * the presenter and adapter through the static setters here. The static setters write the
 * package-private fields directly, which is why they must sit in the activity's package.
 */
package com.obtetra.helios.android.ui.poe;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoeManagementActivity_MembersInjector
    implements MembersInjector<PoeManagementActivity> {
  private final Provider<DataManager> mDataManagerProvider;
  private final Provider<PoeManagementPresenter> mPresenterProvider;
  private final Provider<PortListAdapter> mAdapterProvider;

  public PoeManagementActivity_MembersInjector(
      Provider<DataManager> mDataManagerProvider,
      Provider<PoeManagementPresenter> mPresenterProvider,
      Provider<PortListAdapter> mAdapterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public void injectMembers(PoeManagementActivity instance) {
    // The base-class field is set first and the subclass fields after it, each from a fresh
    // provider call.
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * create() only stores the providers, and nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<PoeManagementActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PoeManagementPresenter> mPresenterProvider,
      Provider<PortListAdapter> mAdapterProvider) {
    return new PoeManagementActivity_MembersInjector(
        mDataManagerProvider, mPresenterProvider, mAdapterProvider);
  }

  public static void injectMPresenter(
      PoeManagementActivity instance, PoeManagementPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMAdapter(
      PoeManagementActivity instance, PortListAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
