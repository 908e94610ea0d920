// Stand-in for the VIVO ad SDK (not available here): parameters of the SDK splash ad.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final String appTitle;
    private final String appDesc;
    private final int splashOrientation;

    private SplashAdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        appTitle = builder.appTitle;
        appDesc = builder.appDesc;
        splashOrientation = builder.splashOrientation;
    }

    String getPositionId() {
        return positionId;
    }

    int getFetchTimeout() {
        return fetchTimeout;
    }

    String getAppTitle() {
        return appTitle;
    }

    String getAppDesc() {
        return appDesc;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private String appTitle = "";
        private String appDesc = "";
        /**
         * Nothing in this stub reads the orientation, so the splash is laid out the same either
         * way, while the VIVO SDK lays its splash out by this value.
         */
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /** Time in ms; the stand-in shows the splash this long before dismissing it. */
        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            this.appDesc = appDesc;
            return this;
        }

        /** 1 portrait, 2 landscape. */
        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
