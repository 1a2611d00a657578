/*
 * Fills the injectable fields of a PoePortManagementActivity for Dagger. injectMembers sets the
 * base-class DataManager through the BaseActivity injector and then the presenter through the
 * static setter here, each from a fresh call to its provider. create() only stores the two
 * providers, and nothing is resolved until injection.
 */
package com.obtetra.helios.android.ui.poe;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoePortManagementActivity_MembersInjector
    implements MembersInjector<PoePortManagementActivity> {
  private final Provider<DataManager> mDataManagerProvider;
  private final Provider<PoePortManagementPresenter> mPresenterProvider;

  public PoePortManagementActivity_MembersInjector(
      Provider<DataManager> mDataManagerProvider,
      Provider<PoePortManagementPresenter> mPresenterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(PoePortManagementActivity instance) {
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static MembersInjector<PoePortManagementActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PoePortManagementPresenter> mPresenterProvider) {
    return new PoePortManagementActivity_MembersInjector(mDataManagerProvider, mPresenterProvider);
  }

  /**
   * Writes the package-private field directly, which requires this class to be in the activity's
   * package.
   */
  public static void injectMPresenter(
      PoePortManagementActivity instance, PoePortManagementPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
