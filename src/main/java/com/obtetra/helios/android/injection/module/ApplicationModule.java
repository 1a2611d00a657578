/*
 * Supplies the application-wide bindings: the Application itself, the same object as an
 * @ApplicationContext Context, and singleton ObtetraService and CredentialManager instances. The
 * singleton results are cached by ApplicationComponent, so each body runs at most once per
 * component.
 */
package com.obtetra.helios.android.injection.module;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.remote.ObtetraService;
import com.obtetra.helios.android.data.shared.PersistentPreference;
import com.obtetra.helios.android.injection.ApplicationContext;
import com.obtetra.helios.android.util.CredentialManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule
{
    /**
     * Set once in the constructor; both the Application and Context providers return this same
     * object.
     */
    protected final Application mApplication;

    public ApplicationModule(Application app) {
        mApplication = app;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides @Singleton
    ObtetraService provideObtetraService() {
        String serverName = PersistentPreference.Instance.SERVER_NAME.retrieve();
        // TextUtils.isEmpty covers both null and "". In that case the default name is used and
        // stored, so the next read finds a value and skips this branch.
        if(TextUtils.isEmpty(serverName)) {
            serverName = PreferencesHelper.getDefaultServerName(mApplication);
            PersistentPreference.Instance.SERVER_NAME.save(serverName);
        }
        return ObtetraService.Creator.newObtetraService(serverName);
    }

    @Provides @Singleton
    CredentialManager provideCredentialManager() {
        return new CredentialManager();
    }
}
