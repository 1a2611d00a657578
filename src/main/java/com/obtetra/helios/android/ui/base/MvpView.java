/*
 * Contract that presenters use to report errors and reach the view's context.
 */
package com.obtetra.helios.android.ui.base;

import android.content.Context;

public interface MvpView {
    void showError(String message, Throwable t);

    void showError(int resId, Throwable t);

    Context getContext();
}
