/*
 * Fills the injected fields of ChooseLanguageActivity: the data manager declared by BaseActivity
 * and the presenter declared in the activity itself. Each injectMembers call asks both providers
 * for a value once, so whether instances are shared is decided by the providers.
 */
package com.obtetra.helios.android.ui.fragments.more;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseLanguageActivity_MembersInjector implements MembersInjector<ChooseLanguageActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<ChooseLanguagePresenter> mPresenterProvider;

  public ChooseLanguageActivity_MembersInjector(Provider<DataManager> mDataManagerProvider,
      Provider<ChooseLanguagePresenter> mPresenterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseLanguageActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<ChooseLanguagePresenter> mPresenterProvider) {
    return new ChooseLanguageActivity_MembersInjector(mDataManagerProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseLanguageActivity instance) {
    // The base-class field is filled first, then the activity's own presenter field.
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ChooseLanguageActivity instance,
      ChooseLanguagePresenter mPresenter) {
    // Writes the package-private field directly, which only works because this class is in the
    // same package as the activity.
    instance.mPresenter = mPresenter;
  }
}
