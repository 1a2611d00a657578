/*
 * Copies provider values into a review activity's fields when the injector runs. injectMembers
 * asks each provider for its value in turn and sets the base class's data manager before the
 * screen's presenter and adapter. The static inject methods each set one field and can be called
 * without an injector instance.
 */
package com.obtetra.helios.android.ui.review;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity's injected fields: the base class's data manager first, then the presenter
 * and the activity list adapter.
 */
public final class ReviewActivity_MembersInjector implements MembersInjector<ReviewActivity> {
  /**
   * Each get() call may hand back a new or a shared object, as the provider decides; the injector
   * keeps none of the values.
   */
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<ReviewPresenter> mPresenterProvider;

  private final Provider<ActivityListAdapter> mAdapterProvider;

  public ReviewActivity_MembersInjector(Provider<DataManager> mDataManagerProvider,
      Provider<ReviewPresenter> mPresenterProvider,
      Provider<ActivityListAdapter> mAdapterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<ReviewActivity> create(Provider<DataManager> mDataManagerProvider,
      Provider<ReviewPresenter> mPresenterProvider,
      Provider<ActivityListAdapter> mAdapterProvider) {
    return new ReviewActivity_MembersInjector(mDataManagerProvider, mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(ReviewActivity instance) {
    // The base field is set first, so it is already in place when the presenter and adapter
    // providers are asked for their values.
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMPresenter(ReviewActivity instance, ReviewPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMAdapter(ReviewActivity instance, ActivityListAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
