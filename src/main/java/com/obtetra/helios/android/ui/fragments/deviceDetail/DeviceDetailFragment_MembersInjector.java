/*
 * Sets the fragment's presenter field from a provider. injectMembers asks the provider for a
 * presenter on each call and hands it to injectMPresenter, which writes the package-visible field
 * directly.
 */
package com.obtetra.helios.android.ui.fragments.deviceDetail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceDetailFragment_MembersInjector implements MembersInjector<DeviceDetailFragment> {
  private final Provider<DeviceDetailPresenter> mPresenterProvider;

  public DeviceDetailFragment_MembersInjector(Provider<DeviceDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DeviceDetailFragment> create(
      Provider<DeviceDetailPresenter> mPresenterProvider) {
    return new DeviceDetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceDetailFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(
      DeviceDetailFragment instance, DeviceDetailPresenter mPresenter) {
    // This assignment works only because mPresenter is not private and this class is in the
    // fragment's package.
    instance.mPresenter = mPresenter;
  }
}
