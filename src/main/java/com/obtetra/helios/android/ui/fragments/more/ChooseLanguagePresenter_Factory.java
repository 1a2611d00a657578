/*
 * Builds ChooseLanguagePresenter instances for dependency injection. get asks its provider for a
 * DataManager and constructs a new presenter with it, and newInstance does the same from a manager
 * passed in directly.
 */
package com.obtetra.helios.android.ui.fragments.more;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseLanguagePresenter_Factory implements Factory<ChooseLanguagePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ChooseLanguagePresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ChooseLanguagePresenter get() {
    // Every call returns a new presenter, so any reuse across configuration changes must come from
    // the surrounding scope.
    return new ChooseLanguagePresenter(dataManagerProvider.get());
  }

  public static ChooseLanguagePresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new ChooseLanguagePresenter_Factory(dataManagerProvider);
  }

  public static ChooseLanguagePresenter newInstance(DataManager dataManager) {
    return new ChooseLanguagePresenter(dataManager);
  }
}
