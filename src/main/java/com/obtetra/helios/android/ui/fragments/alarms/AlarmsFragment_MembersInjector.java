/*
 * Sets the presenter and list adapter fields of AlarmsFragment from two Dagger providers.
 * injectMembers takes one instance from each provider, presenter first, and writes the fields
 * directly. The static inject methods assign a field in the same way, which is why those fields
 * are package-private.
 */
package com.obtetra.helios.android.ui.fragments.alarms;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmsFragment_MembersInjector implements MembersInjector<AlarmsFragment> {
    private final Provider<AlarmsPresenter> mPresenterProvider;

    private final Provider<AlarmListAdapter> mAlarmListAdapterProvider;

    public AlarmsFragment_MembersInjector(
            Provider<AlarmsPresenter> mPresenterProvider,
            Provider<AlarmListAdapter> mAlarmListAdapterProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mAlarmListAdapterProvider = mAlarmListAdapterProvider;
    }

    public static MembersInjector<AlarmsFragment> create(
            Provider<AlarmsPresenter> mPresenterProvider,
            Provider<AlarmListAdapter> mAlarmListAdapterProvider) {
        return new AlarmsFragment_MembersInjector(mPresenterProvider, mAlarmListAdapterProvider);
    }

    @Override
    public void injectMembers(AlarmsFragment instance) {
        // Each call takes a fresh get() from both providers, so the instance it receives depends
        // on how each provider is scoped.
        injectMPresenter(instance, mPresenterProvider.get());
        injectMAlarmListAdapter(instance, mAlarmListAdapterProvider.get());
    }

    public static void injectMPresenter(
            AlarmsFragment instance, AlarmsPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }

    public static void injectMAlarmListAdapter(
            AlarmsFragment instance, AlarmListAdapter mAlarmListAdapter) {
        instance.mAlarmListAdapter = mAlarmListAdapter;
    }
}
