/*
 * Carries the target of a fragment transition, given either as a tag plus id or as a ready
 * Fragment instance whose simple class name becomes the tag.
 */
package com.obtetra.helios.android.data.Event;

import androidx.fragment.app.Fragment;

/**
 * Event class to notify Fragment to transition
 */
public class FragmentTransitionEvent {

    private String mFragmentTag;
    private String mId;
    private Fragment mFragment;

    /**
     * Leaves mFragment null, so getFragment() returns null for events built this way.
     */
    public FragmentTransitionEvent(String fragmentTag, String id) {
        mFragmentTag = fragmentTag;
        mId = id;
    }

    /**
     * Leaves mId null; the fragment must be non-null because its class is read to form the tag.
     */
    public FragmentTransitionEvent(Fragment fragment) {
        mFragmentTag = fragment.getClass().getSimpleName();
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public String getFragmentTag() {
        return mFragmentTag;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        return "FragmentTransitionEvent{" +
                "mFragmentTag='" + mFragmentTag + '\'' +
                "mId='" + mId + '\'' +
                '}';
    }
}
