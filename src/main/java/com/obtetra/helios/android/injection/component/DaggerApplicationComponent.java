/*
 * Builds the app-wide objects and hands them out. build() requires an ApplicationModule; the
 * constructor keeps it and wires the providers in initialize, and the accessors and inject() read
 * from those providers. DataManager is built from the service and credential manager providers
 * plus fresh factories for the preferences helper and catalog, so it shares the same service and
 * credential manager that the accessors return. Context and Application come straight from the
 * module on every call and are not cached.
 */
package com.obtetra.helios.android.injection.component;

import android.app.Application;
import android.content.Context;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.DataManager_Factory;
import com.obtetra.helios.android.data.SyncService;
import com.obtetra.helios.android.data.SyncService_MembersInjector;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.local.PreferencesHelper_Factory;
import com.obtetra.helios.android.data.local.SystemCatalog;
import com.obtetra.helios.android.data.local.SystemCatalog_Factory;
import com.obtetra.helios.android.data.remote.ObtetraService;
import com.obtetra.helios.android.injection.module.ApplicationModule;
import com.obtetra.helios.android.injection.module.ApplicationModule_ProvideApplicationFactory;
import com.obtetra.helios.android.injection.module.ApplicationModule_ProvideContextFactory;
import com.obtetra.helios.android.injection.module.ApplicationModule_ProvideCredentialManagerFactory;
import com.obtetra.helios.android.injection.module.ApplicationModule_ProvideObtetraServiceFactory;
import com.obtetra.helios.android.util.CredentialManager;
import com.obtetra.helios.android.util.RxEventBus;
import com.obtetra.helios.android.util.RxEventBus_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The application component. The @Singleton bindings (ObtetraService, CredentialManager,
 * DataManager, RxEventBus) are wrapped in DoubleCheck, so each is made once per component; the
 * preferences helper and the system catalog are unscoped and made anew on each request, so only
 * the catalog inside DataManager holds the app's data.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final ApplicationModule applicationModule;

  private Provider<ObtetraService> provideObtetraServiceProvider;

  private Provider<CredentialManager> provideCredentialManagerProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<RxEventBus> rxEventBusProvider;

  /**
   * Private, so components are only made through Builder.build(), which has already checked the
   * module.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
    initialize(applicationModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the service and credential manager providers must be assigned before
   * DataManager_Factory.create captures them, or the DataManager factory would be handed a null
   * provider.
   */
  private void initialize(final ApplicationModule applicationModuleParam) {
    this.provideObtetraServiceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideObtetraServiceFactory.create(applicationModuleParam));
    this.provideCredentialManagerProvider =
        DoubleCheck.provider(ApplicationModule_ProvideCredentialManagerFactory.create(applicationModuleParam));
    // DoubleCheck makes the first get() build the DataManager and every later get() return that
    // same object, so the preferences helper and catalog factories inside it are asked only at
    // that first build.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                provideObtetraServiceProvider,
                PreferencesHelper_Factory.create(),
                SystemCatalog_Factory.create(),
                provideCredentialManagerProvider));
    this.rxEventBusProvider = DoubleCheck.provider(RxEventBus_Factory.create());
  }

  @Override
  public Context context() {
    // Not cached: each call asks the module again and goes through its null check.
    return ApplicationModule_ProvideContextFactory.provideContext(applicationModule);
  }

  @Override
  public Application application() {
    return ApplicationModule_ProvideApplicationFactory.provideApplication(applicationModule);
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return PreferencesHelper_Factory.newInstance();
  }

  @Override
  public SystemCatalog systemCatalog() {
    return SystemCatalog_Factory.newInstance();
  }

  @Override
  public DataManager dataManager() {
    // Returns the same DataManager for the component's whole life, as do the other scoped
    // accessors below.
    return dataManagerProvider.get();
  }

  @Override
  public ObtetraService obtetraService() {
    return provideObtetraServiceProvider.get();
  }

  @Override
  public RxEventBus eventBus() {
    return rxEventBusProvider.get();
  }

  @Override
  public CredentialManager credentialManager() {
    return provideCredentialManagerProvider.get();
  }

  @Override
  public void inject(SyncService syncService) {
    injectSyncService(syncService);
  }

  private SyncService injectSyncService(SyncService instance) {
    // The service receives the same DataManager that dataManager() returns, because this reads the
    // scoped provider.
    SyncService_MembersInjector.injectMDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  /**
   * The application module is required; build() rejects a builder without one.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module fails here at once rather than later at build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
