/*
 * Supplies ChooseOrgPresenter instances for dependency injection. get() builds a new presenter
 * from the provider's current DataManager on every call. The static create and newInstance let
 * callers wrap a provider or construct from a DataManager already in hand.
 */
package com.obtetra.helios.android.ui.fragments.more.org;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseOrgPresenter_Factory implements Factory<ChooseOrgPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ChooseOrgPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ChooseOrgPresenter get() {
    return new ChooseOrgPresenter(dataManagerProvider.get());
  }

  public static ChooseOrgPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ChooseOrgPresenter_Factory(dataManagerProvider);
  }

  public static ChooseOrgPresenter newInstance(DataManager dataManager) {
    return new ChooseOrgPresenter(dataManager);
  }
}
