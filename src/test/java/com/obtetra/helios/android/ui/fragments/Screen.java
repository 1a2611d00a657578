package com.obtetra.helios.android.ui.fragments;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import org.robolectric.shadows.ShadowDialog;

/**
 * What a user's finger does on the list screens: tap a row or button by its text, swipe a row open,
 * answer the dialog on top.
 */
public final class Screen {

    private Screen() {
    }

    /** The shown text view with this text, in the activity or else in the dialog on top. */
    public static View text(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Falls back to the dialog only when the activity shows no such text; the result is null
        // when neither shows it.
        return view != null || ShadowDialog.getLatestDialog() == null ? view
                : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so text under a gone parent never matches. The
        // search is depth-first and the first match in child order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows the text: the row or button around it that handles taps. */
    public static void tap(Activity activity, String text) {
        View view = text(activity, text);
        // The text must be shown, or view is null here. Climbing stops at the first view with a
        // click listener or at a row of a ListView, which goes through performItemClick so the
        // list's item listener runs.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
    }

    /** The swipe row that shows the text. */
    public static SwipeRevealLayout row(Activity activity, String text) {
        View view = text(activity, text);
        // The text must sit inside a SwipeRevealLayout.
        while (!(view instanceof SwipeRevealLayout)) {
            view = (View) view.getParent();
        }
        return (SwipeRevealLayout) view;
    }

    /** Drags the row's top view to the left, as far as the finger goes, and lets go. */
    public static void swipeOpen(SwipeRevealLayout row) {
        long time = SystemClock.uptimeMillis();
        // Down 10 px from the right edge, a 50 px move, then a move to x = 10; for a 400 px row
        // that is 390, 340, 10. The up event reuses the last x through Math.min(i, 2), and all
        // events share one time and y = 20.
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], xs[Math.min(i, 2)], 20, 0));
        }
    }

    /** Presses the dialog's positive (OK) or negative (Cancel) button. */
    public static void answer(boolean ok) {
        // button1 and button2 are the platform ids of the dialog's positive and negative buttons.
        ShadowDialog.getLatestDialog().findViewById(ok ? android.R.id.button1 : android.R.id.button2).performClick();
    }
}
