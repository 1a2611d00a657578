package com.obtetra.helios.android.injection.module;

import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the fragment that a new FragmentComponent is built for.
 */
@Module
public class FragmentModule
{
    private final Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        mFragment = fragment;
    }

    @Provides
    Fragment provideFragment() {
        // Always the fragment passed to the constructor.
        return mFragment;
    }
}
