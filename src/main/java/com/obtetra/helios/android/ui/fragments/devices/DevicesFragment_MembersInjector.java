/*
 * Fills DevicesFragment's mPresenter and mAdapter fields from Dagger providers. injectMembers
 * takes one instance from each Provider per call, presenter first and then adapter, and hands them
 * to the static inject methods. Those methods assign the package-level fields directly, so the
 * fields cannot be private.
 */
package com.obtetra.helios.android.ui.fragments.devices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DevicesFragment_MembersInjector implements MembersInjector<DevicesFragment> {
  private final Provider<DevicesPresenter> mPresenterProvider;

  private final Provider<DevicesListAdapter> mAdapterProvider;

  public DevicesFragment_MembersInjector(
      Provider<DevicesPresenter> mPresenterProvider,
      Provider<DevicesListAdapter> mAdapterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<DevicesFragment> create(
      Provider<DevicesPresenter> mPresenterProvider,
      Provider<DevicesListAdapter> mAdapterProvider) {
    return new DevicesFragment_MembersInjector(mPresenterProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(DevicesFragment instance) {
    // get() runs on every injection; whether the same instance comes back each time depends on the
    // binding's scope.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static void injectMPresenter(
      DevicesFragment instance, DevicesPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMAdapter(
      DevicesFragment instance, DevicesListAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
