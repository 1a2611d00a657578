/*
 * Static helpers that convert units against the system display metrics, hide the soft keyboard,
 * read theme attributes and build Joda date formatters.
 */
package com.obtetra.helios.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public final class ViewUtil {

    public static float pxToDp(final float px) {
        // Divides by densityDpi/160, so at 480 dpi the factor is 3 and 90 px becomes 30 dp; it
        // uses system resources, not a context's configuration.
        return px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
    }

    public static int dpToPx(final int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, which becomes 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }


    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, which covers whichever view in the activity window
        // holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Resolves one attribute through the context's theme and returns null for a null context or an
     * attribute without a drawable.
     */
    public static Drawable getDrawableAttrValue(Context context, int attr) {
        Drawable result = null;
        if (null != context) {
            TypedValue typedValue = new TypedValue();
            int[] resAttribute = new int[] { attr };
            TypedArray a = context.obtainStyledAttributes(typedValue.data, resAttribute);
            result = a.getDrawable(0);
            a.recycle();
        }
        return result;
    }

    /**
     * Returns the pixel size of a themed dimension attribute, rounded by getDimensionPixelSize, or
     * -1 when the context is null or the attribute is unset.
     */
    public static int getDimenAttrValue(Context context, int attr) {
        int result = -1;
        if (null != context) {
            TypedValue typedValue = new TypedValue();
            int[] resAttribute = new int[] { attr };
            TypedArray a = context.obtainStyledAttributes(typedValue.data, resAttribute);
            result = a.getDimensionPixelSize(0, -1);
            a.recycle();
        }
        return result;
    }

    public static DateTimeFormatter getFormatterForPattern(final String pattern) {
        // Builds a new formatter on every call; Joda throws IllegalArgumentException for an
        // invalid pattern.
        return new DateTimeFormatterBuilder().appendPattern(pattern).toFormatter();
    }

}
