/*
 * Singleton counters guarded by the instance lock; every method is synchronized, so counts from
 * several threads are not lost.
 */
package com.fenvabex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory record, per ad type (e.g. "banner", "interstitial"), of how many exposures were
 * counted and when the last one happened. Nothing is kept across process restarts.
 */
public class AdsEventRecord {
    private static final AdsEventRecord INSTANCE = new AdsEventRecord();

    private final Map<String, Integer> mExposureCounts = new HashMap<>();
    private final Map<String, Long> mLastExposureTimes = new HashMap<>();

    public static AdsEventRecord get() {
        return INSTANCE;
    }

    public synchronized void recordAdExposureCount(String type) {
        // The read and the write share one reentrant lock, so two calls for "banner" starting from
        // 0 always end at 2.
        mExposureCounts.put(type, getAdExposureCount(type) + 1);
    }

    /** 0 until the first record for the type. */
    public synchronized int getAdExposureCount(String type) {
        Integer count = mExposureCounts.get(type);
        return count == null ? 0 : count;
    }

    /** Stores the current time (System.currentTimeMillis) as the type's last exposure. */
    public synchronized void recordAdLastExposureTime(String type) {
        // Replaces the previous time, so only the latest one is kept.
        mLastExposureTimes.put(type, System.currentTimeMillis());
    }
}
