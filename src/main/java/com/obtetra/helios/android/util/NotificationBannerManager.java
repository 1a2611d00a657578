/*
 * Lazily created singleton that holds a bounded FIFO of alerts and hands them one at a time to the
 * registered NotificationBanner. Alerts added while no banner is registered wait in the queue, and
 * the first one is dispatched when a banner registers. The banner then pulls each next alert
 * through triggerAnimationDispatcher when its hold timer or cancel button fires.
 */
package com.obtetra.helios.android.util;

import com.obtetra.helios.android.data.model.AlertNotification;

import java.util.concurrent.LinkedBlockingQueue;

public class NotificationBannerManager {

    /**
     * Once 100 alerts are waiting, put blocks the caller.
     */
    private static final int MAX_QUEUE_SIZE = 100;

    private LinkedBlockingQueue<AlertNotification> mQueue;
    private NotificationBanner mNotificationBanner;
    private static NotificationBannerManager mInstance;

    private NotificationBannerManager() {
        this.mQueue = new LinkedBlockingQueue<>(MAX_QUEUE_SIZE);
    }

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized NotificationBannerManager getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new NotificationBannerManager();
        }
        return mInstance;
    }

    public void registerNotificationBanner(final NotificationBanner notificationBanner) {
        mNotificationBanner = notificationBanner;

        if(mQueue != null && !mQueue.isEmpty()) {
            triggerAnimationDispatcher();
        }
    }

    /**
     * Dismisses the banner if it is down, then drops the reference; queued alerts are kept for the
     * next registration.
     */
    public void unRegisterNotificationBanner() {
        if(mNotificationBanner != null) {
            mNotificationBanner.resetNotificationBanner();
        }
        mNotificationBanner = null;
    }

    public void addNotification(AlertNotification alertNotification) throws InterruptedException {

        if(mQueue != null) {
            mQueue.put(alertNotification);
        }

        // Dispatches only when the banner is idle; a busy banner picks the alert up itself after
        // its current hold.
        if(mNotificationBanner != null && !mNotificationBanner.isShown()) {
            triggerAnimationDispatcher();
        }
    }

    public void triggerAnimationDispatcher() {
        if(mNotificationBanner != null && mQueue != null) {
            // poll returns null on an empty queue, and then nothing is shown.
            AlertNotification alertNotification = mQueue.poll();

            if(alertNotification != null) {
                displayNotificationOnScreen(alertNotification);
            }
        }
    }

    public void displayNotificationOnScreen(AlertNotification alertNotification) {
        if(mNotificationBanner != null) {
            mNotificationBanner.pushNotificationToScreen(alertNotification);
        }
    }

    public void clearNotificationQueue() {
        if(mQueue != null) {
            mQueue.clear();
        }
    }

    public boolean isNotificationQueueEmpty() {
        return mQueue.isEmpty();
    }
}
