/*
 * Hands out the same activity under two bindings: the plain Activity and the Context qualified
 * with ActivityContext, so injections asking for the qualified Context get this activity rather
 * than the application context.
 */
package com.obtetra.helios.android.injection.module;

import android.app.Activity;
import android.content.Context;

import com.obtetra.helios.android.injection.ActivityContext;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the activity that a new ActivityComponent is built for.
 */
@Module
public class ActivityModule
{
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }

    @Provides @ActivityContext
    Context provideContext() {
        return mActivity;
    }
}
