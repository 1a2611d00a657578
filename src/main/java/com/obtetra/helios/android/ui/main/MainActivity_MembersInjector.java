/*
 * Fills MainActivity's injected fields from two providers. The data manager is set through the
 * base activity's injector, then the presenter. Each injectMembers call takes one value from each
 * provider, so what is shared depends on the providers' scope.
 */
package com.obtetra.helios.android.ui.main;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<MainPresenter> mPresenterProvider;

  public MainActivity_MembersInjector(
      Provider<DataManager> mDataManagerProvider,
      Provider<MainPresenter> mPresenterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<MainPresenter> mPresenterProvider) {
    return new MainActivity_MembersInjector(mDataManagerProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base class field is set first, matching the order of the class hierarchy.
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(MainActivity instance, MainPresenter mPresenter) {
    // This is a direct write, so the field must stay non-private.
    instance.mPresenter = mPresenter;
  }
}
