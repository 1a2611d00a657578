/*
 * Fills SignInActivity's injected fields. The data manager is set through the base activity's
 * injector, then the presenter is set directly on the field. injectMembers takes one value from
 * each provider every time it runs.
 */
package com.obtetra.helios.android.ui.signin;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<SignInPresenter> mSignInPresenterProvider;

  public SignInActivity_MembersInjector(
      Provider<DataManager> mDataManagerProvider,
      Provider<SignInPresenter> mSignInPresenterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mSignInPresenterProvider = mSignInPresenterProvider;
  }

  public static MembersInjector<SignInActivity> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<SignInPresenter> mSignInPresenterProvider) {
    return new SignInActivity_MembersInjector(mDataManagerProvider, mSignInPresenterProvider);
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    // The base class's field is set before the subclass's own field.
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMSignInPresenter(instance, mSignInPresenterProvider.get());
  }

  public static void injectMSignInPresenter(
      SignInActivity instance, SignInPresenter mSignInPresenter) {
    instance.mSignInPresenter = mSignInPresenter;
  }
}
