/*
 * Three callback interfaces through which a caller receives a positive result, an error or a
 * dismissal.
 */
package com.obtetra.helios.android.util;

public class AsyncResponseDialog {

    public interface PositiveListener<T> {
        void onPositiveResponse(T response);
    }

    public interface NegativeListener {
        void onNegativeResponse(Error error);
    }

    public interface DismissListener {
        void onDismisseResponse();
    }

}
