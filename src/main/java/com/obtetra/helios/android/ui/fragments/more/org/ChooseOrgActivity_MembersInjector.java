/*
 * Fills the injectable fields of ChooseOrgActivity. injectMembers first sets the DataManager
 * through the BaseActivity injector and then sets the ChooseOrgPresenter, taking a fresh value
 * from each provider on every call. create just wraps the two providers. The static
 * injectMPresenter writes the field directly for callers that already hold a presenter.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseOrgActivity_MembersInjector
    implements MembersInjector<ChooseOrgActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<ChooseOrgPresenter> mPresenterProvider;

  public ChooseOrgActivity_MembersInjector(
      Provider<DataManager> mDataManagerProvider,
      Provider<ChooseOrgPresenter> mPresenterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseOrgActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<ChooseOrgPresenter> mPresenterProvider) {
    return new ChooseOrgActivity_MembersInjector(mDataManagerProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseOrgActivity instance) {
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Assigns the package-visible mPresenter field directly, so that field must not be made private.
   */
  public static void injectMPresenter(
      ChooseOrgActivity instance, ChooseOrgPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
