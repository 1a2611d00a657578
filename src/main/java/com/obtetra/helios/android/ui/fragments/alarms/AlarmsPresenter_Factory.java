/*
 * Builds AlarmsPresenter instances for Dagger from a DataManager provider. get() and newInstance
 * both call the constructor, so each call creates a new presenter, and reusing one instance is
 * left to whatever wraps this factory.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import com.obtetra.helios.android.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmsPresenter_Factory implements Factory<AlarmsPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public AlarmsPresenter_Factory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public AlarmsPresenter get() {
        // The DataManager is taken from its provider again on every call.
        return new AlarmsPresenter(dataManagerProvider.get());
    }

    public static AlarmsPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
        return new AlarmsPresenter_Factory(dataManagerProvider);
    }

    /** Proxies {@link AlarmsPresenter#AlarmsPresenter(DataManager)}. */
    public static AlarmsPresenter newInstance(DataManager dataManager) {
        // Builds a presenter from a DataManager the caller already has, without going through a
        // provider.
        return new AlarmsPresenter(dataManager);
    }
}
