/*
 * Fills BaseActivity's @Inject field. It takes a DataManager from the provider it was built with
 * and writes it straight into the instance.
 */
package com.obtetra.helios.android.ui.base;

import com.obtetra.helios.android.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  public BaseActivity_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<DataManager> mDataManagerProvider) {
    return new BaseActivity_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The provider is asked anew on each call; whether the same DataManager comes back depends on
    // that provider's scope.
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  /**
   * The field is written directly, so mDataManager must stay visible within the package and cannot
   * be private.
   */
  public static void injectMDataManager(BaseActivity instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
