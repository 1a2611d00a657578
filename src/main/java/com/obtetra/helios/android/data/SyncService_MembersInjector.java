/*
 * Dagger members injector that sets SyncService's data manager field from a provider, for an
 * object the framework constructs rather than Dagger.
 */
package com.obtetra.helios.android.data;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the @Inject field of SyncService, which Android creates and which asks
 * ApplicationComponent.inject for its data manager.
 */
public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<DataManager> mDataManagerProvider;

  public SyncService_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<SyncService> create(Provider<DataManager> mDataManagerProvider) {
    return new SyncService_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    // The provider is asked again on every injection; whether the same instance comes back depends
    // on its binding.
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  public static void injectMDataManager(SyncService instance, DataManager mDataManager) {
    // Writes the field directly, so the field must not be private in SyncService.
    instance.mDataManager = mDataManager;
  }
}
