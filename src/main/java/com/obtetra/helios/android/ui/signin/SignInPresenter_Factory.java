/*
 * Supplies SignInPresenter to dependency injection: get builds a new presenter on each call from
 * the DataManager its provider yields, while create builds the factory and newInstance builds a
 * presenter directly from a given DataManager.
 */
package com.obtetra.helios.android.ui.signin;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInPresenter_Factory implements Factory<SignInPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public SignInPresenter_Factory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public SignInPresenter get() {
        return new SignInPresenter(dataManagerProvider.get());
    }

    public static SignInPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
        return new SignInPresenter_Factory(dataManagerProvider);
    }

    /** Proxies {@link SignInPresenter#SignInPresenter(DataManager)}. */
    public static SignInPresenter newInstance(DataManager dataManager) {
        return new SignInPresenter(dataManager);
    }
}
