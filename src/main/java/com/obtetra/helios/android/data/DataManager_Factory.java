/*
 * Dagger factory that builds a DataManager from four providers: the remote service, the
 * preferences helper, the system catalog and the credential manager. get() resolves every provider
 * and passes the values to newInstance, which calls the DataManager constructor. create() wraps
 * the four providers in a new factory instance.
 */
package com.obtetra.helios.android.data;

import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.local.SystemCatalog;
import com.obtetra.helios.android.data.remote.ObtetraService;
import com.obtetra.helios.android.util.CredentialManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
    private final Provider<ObtetraService> obtetraServiceProvider;

    private final Provider<PreferencesHelper> preferencesHelperProvider;

    private final Provider<SystemCatalog> systemCatalogProvider;

    private final Provider<CredentialManager> credentialManagerProvider;

    public DataManager_Factory(Provider<ObtetraService> obtetraServiceProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<SystemCatalog> systemCatalogProvider, Provider<CredentialManager> credentialManagerProvider) {
        this.obtetraServiceProvider = obtetraServiceProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.systemCatalogProvider = systemCatalogProvider;
        this.credentialManagerProvider = credentialManagerProvider;
    }

    /**
     * Each call asks all four providers for a value, in constructor argument order, so every get()
     * constructs a new DataManager. Any reuse has to come from scoping outside this class.
     */
    @Override public DataManager get() {
        return newInstance(obtetraServiceProvider.get(), preferencesHelperProvider.get(), systemCatalogProvider.get(), credentialManagerProvider.get());
    }

    public static DataManager_Factory create(Provider<ObtetraService> obtetraServiceProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<SystemCatalog> systemCatalogProvider, Provider<CredentialManager> credentialManagerProvider) {
        return new DataManager_Factory(obtetraServiceProvider, preferencesHelperProvider, systemCatalogProvider, credentialManagerProvider);
    }

    /**
     * Builds directly from values already in hand, with no providers involved.
     */
    public static DataManager newInstance(ObtetraService obtetraService, PreferencesHelper preferencesHelper, SystemCatalog systemCatalog, CredentialManager credentialManager) {
        return new DataManager(obtetraService, preferencesHelper, systemCatalog, credentialManager);
    }
}
