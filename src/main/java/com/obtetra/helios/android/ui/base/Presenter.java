/*
 * Presenter tied to one view type, attached and detached by its owner.
 */
package com.obtetra.helios.android.ui.base;

public interface Presenter<V extends MvpView> {
    void attachView(V mvpView);

    void detachView();
}
