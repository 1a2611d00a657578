/*
 * The root component, scoped @Singleton and backed by ApplicationModule. Its provision methods are
 * the only bindings that ConfigPersistentComponent, which depends on it, can see. A type must be
 * exposed here before activity or fragment code can receive it.
 */
package com.obtetra.helios.android.injection.component;

import android.app.Application;
import android.content.Context;

import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.SyncService;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.local.SystemCatalog;
import com.obtetra.helios.android.data.remote.ObtetraService;
import com.obtetra.helios.android.injection.ApplicationContext;
import com.obtetra.helios.android.injection.module.ApplicationModule;
import com.obtetra.helios.android.util.CredentialManager;
import com.obtetra.helios.android.util.RxEventBus;

import dagger.Component;

import javax.inject.Singleton;

/**
 * An application level component.
 * This annotation requires the implementation class to be prefixed by "Dagger".
 */
@Singleton
@Component (modules = { ApplicationModule.class })
public interface ApplicationComponent
{
    // The qualifier is part of the key, so dependents must ask for @ApplicationContext Context; a
    // plain Context is not exposed.
    @ApplicationContext Context context();

    Application application();
    PreferencesHelper preferencesHelper();
    SystemCatalog systemCatalog();
    DataManager dataManager();
    ObtetraService obtetraService();
    RxEventBus eventBus();
    CredentialManager credentialManager();

    // SyncService is created by Android, not by Dagger, so its fields are filled by calling this
    // method on an existing instance.
    void inject (SyncService syncService);
}
