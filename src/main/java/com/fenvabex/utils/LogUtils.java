/*
 * Every level method writes to android.util.Log with the tag currently held in the shared Config.
 */
package com.fenvabex.utils;

import android.util.Log;

/**
 * Logs to android.util.Log under one tag, "WJUtilsAndroid" unless set through getCONFIG().
 */
public class LogUtils {
    private static final Config CONFIG = new Config();

    public static Config getCONFIG() {
        return CONFIG;
    }

    public static void D(String msg) {
        Log.d(CONFIG.logTag, msg);
    }

    public static void I(String msg) {
        Log.i(CONFIG.logTag, msg);
    }

    public static void W(String msg) {
        Log.w(CONFIG.logTag, msg);
    }

    public static void E(String msg) {
        Log.e(CONFIG.logTag, msg);
    }

    public static class Config {
        /**
         * Volatile so that a tag set on one thread is used by log calls on other threads.
         */
        private volatile String logTag = "WJUtilsAndroid";

        public Config setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }
    }
}
