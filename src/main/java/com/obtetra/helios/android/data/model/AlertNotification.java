package com.obtetra.helios.android.data.model;

/**
 * A plain holder for an alert's name and id. Both are set once in the constructor and read through
 * getters, and toString prints both values.
 */
public class AlertNotification {
    private String mAlertName;
    private String mAlertId;

    public AlertNotification(String alertName, String alertId) {
        mAlertName = alertName;
        mAlertId = alertId;
    }

    @Override
    public String toString() {
        return "AlertNotification{" +
                "mAlertName='" + mAlertName + '\'' +
                ", mAlertId='" + mAlertId + '\'' +
                '}';
    }

    public String getAlertName() {
        return mAlertName;
    }

    public String getAlertId() {
        return mAlertId;
    }
}
