/*
 * Forces every item of a BottomNavigationView to show its label, setting the mode both on the
 * whole view and on each item view.
 */
package com.obtetra.helios.android.util;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * This hides the shift mode animation for bottom navigation view
 */
public class BottomNavigationViewHelper {
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        // Relies on the first child being the menu view; any other first child makes this cast
        // throw ClassCastException.
        @SuppressLint("RestrictedApi") BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        }
    }
}
