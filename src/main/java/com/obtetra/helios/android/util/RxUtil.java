package com.obtetra.helios.android.util;

import rx.Subscription;

public class RxUtil {

    /**
     * Unsubscribes when the subscription is set and still subscribed.
     */
    public static void unsubscribe(Subscription subscription) {
        // A null or already ended subscription is skipped, so calling this twice does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
