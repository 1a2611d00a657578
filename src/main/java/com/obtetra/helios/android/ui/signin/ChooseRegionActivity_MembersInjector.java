/*
 * Fills the injected fields of ChooseRegionActivity. injectMembers first sets the DataManager
 * through the base activity's injector, then sets mPresenter, taking a fresh value from each
 * provider on every call. The static injectMPresenter assigns the presenter field directly, and
 * create builds an injector from the two providers.
 */
package com.obtetra.helios.android.ui.signin;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseRegionActivity_MembersInjector implements MembersInjector<ChooseRegionActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<ChooseRegionPresenter> mPresenterProvider;

  public ChooseRegionActivity_MembersInjector(Provider<DataManager> mDataManagerProvider,
      Provider<ChooseRegionPresenter> mPresenterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseRegionActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<ChooseRegionPresenter> mPresenterProvider) {
    return new ChooseRegionActivity_MembersInjector(mDataManagerProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseRegionActivity instance) {
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ChooseRegionActivity instance,
      ChooseRegionPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
