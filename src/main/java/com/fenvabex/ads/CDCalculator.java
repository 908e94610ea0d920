/*
 * Stores one end time on the elapsed-realtime clock, and isInCD() compares the current time with
 * it.
 */
package com.fenvabex.ads;

import android.os.SystemClock;

/**
 * A cooldown of a fixed length: refreshOnPlayFinish() starts it and isInCD() tells whether it
 * still runs. It follows SystemClock.elapsedRealtime(), so wall-clock changes don't affect it.
 */
public class CDCalculator {
    private final long mCdTime;
    /** Starts at 0, so a new calculator is not in its cooldown. */
    private long mEndTime;

    /**
     * @param cdTime length of the cooldown in milliseconds
     */
    public CDCalculator(long cdTime) {
        mCdTime = cdTime;
    }

    /** Starts the cooldown again from now, e.g. when an ad closes. */
    public void refreshOnPlayFinish() {
        // Each call sets the end from now instead of adding to it. For example, at 10000 ms with a
        // length of 30000 the end becomes 40000. With a length of 0 the end equals now, and the
        // strict comparison in isInCD() gives false.
        mEndTime = SystemClock.elapsedRealtime() + mCdTime;
    }

    public boolean isInCD() {
        return SystemClock.elapsedRealtime() < mEndTime;
    }
}
