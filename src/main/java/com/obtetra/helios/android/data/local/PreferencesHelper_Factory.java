/*
 * Supplies PreferencesHelper objects to Dagger; create() hands back one shared factory, while
 * get() and newInstance() each construct a fresh helper, as the helper takes no dependencies.
 */
package com.obtetra.helios.android.data.local;

import dagger.internal.Factory;

/**
 * Dagger factory that creates {@link PreferencesHelper} instances.
 */
public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {

    private static final PreferencesHelper_Factory INSTANCE = new PreferencesHelper_Factory();

    @Override
    public PreferencesHelper get() {
        return new PreferencesHelper();
    }

    public static PreferencesHelper_Factory create() {
        return INSTANCE;
    }

    public static PreferencesHelper newInstance() {
        return new PreferencesHelper();
    }
}
