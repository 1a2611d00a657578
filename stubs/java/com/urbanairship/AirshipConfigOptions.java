// Stand-in for Urban Airship's AirshipConfigOptions (com.urbanairship), which Maven Central does
// not serve: holds the keys and settings the app builds; the stand-in push service reads none.
package com.urbanairship;

/**
 * The push service configuration built by the app's autopilot.
 */
public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final int developmentLogLevel;
    public final int productionLogLevel;
    public final String gcmSender;
    public final int notificationIcon;
    public final boolean inProduction;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        developmentLogLevel = builder.developmentLogLevel;
        productionLogLevel = builder.productionLogLevel;
        gcmSender = builder.gcmSender;
        notificationIcon = builder.notificationIcon;
        inProduction = builder.inProduction;
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private int developmentLogLevel;
        private int productionLogLevel;
        private String gcmSender;
        private int notificationIcon;
        private boolean inProduction;

        public Builder setDevelopmentAppKey(String key) {
            developmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            developmentAppSecret = secret;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            productionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            productionAppSecret = secret;
            return this;
        }

        public Builder setDevelopmentLogLevel(int level) {
            developmentLogLevel = level;
            return this;
        }

        public Builder setProductionLogLevel(int level) {
            productionLogLevel = level;
            return this;
        }

        public Builder setGcmSender(String sender) {
            gcmSender = sender;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            notificationIcon = icon;
            return this;
        }

        public Builder setInProduction(boolean production) {
            inProduction = production;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
