/*
 * Fills a ViewerActivity's injected fields from Dagger providers. injectMembers first sets the
 * DataManager through the base activity's injector, then the presenter, then the alarm list
 * adapter, taking one value from each provider per call. The static per-field methods assign
 * directly, so those fields on ViewerActivity must stay visible to this package.
 */
package com.obtetra.helios.android.ui.viewer;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.ui.base.BaseActivity_MembersInjector;
import com.obtetra.helios.android.ui.fragments.alarms.AlarmListAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ViewerActivity_MembersInjector implements MembersInjector<ViewerActivity> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<ViewerPresenter> mPresenterProvider;

  private final Provider<AlarmListAdapter> mNotificationListAdapterProvider;

  public ViewerActivity_MembersInjector(Provider<DataManager> mDataManagerProvider,
      Provider<ViewerPresenter> mPresenterProvider,
      Provider<AlarmListAdapter> mNotificationListAdapterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mNotificationListAdapterProvider = mNotificationListAdapterProvider;
  }

  /**
   * Only wraps the three providers; no value is requested until injectMembers runs.
   */
  public static MembersInjector<ViewerActivity> create(Provider<DataManager> mDataManagerProvider,
      Provider<ViewerPresenter> mPresenterProvider,
      Provider<AlarmListAdapter> mNotificationListAdapterProvider) {
    return new ViewerActivity_MembersInjector(mDataManagerProvider, mPresenterProvider, mNotificationListAdapterProvider);
  }

  @Override
  public void injectMembers(ViewerActivity instance) {
    // The DataManager field belongs to the base activity, so it is set by that class's injector
    // rather than here.
    BaseActivity_MembersInjector.injectMDataManager(instance, mDataManagerProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMNotificationListAdapter(instance, mNotificationListAdapterProvider.get());
  }

  public static void injectMPresenter(ViewerActivity instance, ViewerPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMNotificationListAdapter(ViewerActivity instance,
      AlarmListAdapter mNotificationListAdapter) {
    instance.mNotificationListAdapter = mNotificationListAdapter;
  }
}
