/*
 * Reloads an ad after failed loads, after a delay, on the main looper. A subclass calls
 * startRetry() from its failure path and cancelRetry() from its success path, and the single
 * shared Runnable calls onExecute(). The counter and the two flags hold the state of the current
 * failure series and are touched only through these methods.
 */
package com.fenvabex.ads;

import android.os.Handler;
import android.os.Looper;

import com.fenvabex.utils.LogUtils;

/**
 * An ad whose failed loads are retried: each startRetry() runs onExecute() on the main thread
 * RETRY_DELAY ms later, at most MAX_RETRY_TIMES times until cancelRetry() (e.g. after a load
 * succeeds) starts the count again.
 */
public abstract class AbstractRetryableAd {
    /** Delay before each retry, in milliseconds. */
    private static final long RETRY_DELAY = 5000;
    /** Retries per failure series. */
    private static final int MAX_RETRY_TIMES = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRetryTask = new Runnable() {
        @Override
        public void run() {
            // The pending flag is cleared before onExecute(), so a failure reported synchronously
            // from inside onExecute() can schedule the next retry instead of being dropped by the
            // pending check.
            isRetryPending = false;
            onExecute();
        }
    };
    private int mRetryTimes;
    private boolean isRetryRunning;
    private boolean isRetryPending;

    /** Loads the ad again. */
    protected abstract void onExecute();

    /**
     * Schedules one retry, unless one is already waiting or the maximum count is reached.
     */
    protected void startRetry() {
        // Only one retry can wait at a time: failures reported while the timer runs add nothing
        // and are not counted.
        if (isRetryPending) {
            return;
        }
        if (isReachMaxRetryTime()) {
            LogUtils.W("reach max retry times.");
            return;
        }
        // isRetryRunning stays true after a retry has run and even after the limit is hit, until
        // cancelRetry(). For example, three failures schedule three retries 5 s apart; the fourth
        // failure only logs, and the count stays at 3.
        isRetryRunning = true;
        isRetryPending = true;
        mRetryTimes++;
        mHandler.postDelayed(mRetryTask, RETRY_DELAY);
    }

    /** Drops a waiting retry and resets the count. */
    protected void cancelRetry() {
        // The same Runnable instance is the only one ever posted, so removing it drops any retry
        // that has not yet run.
        mHandler.removeCallbacks(mRetryTask);
        isRetryRunning = false;
        isRetryPending = false;
        mRetryTimes = 0;
    }

    /** True from the first startRetry() until cancelRetry(). */
    protected boolean isRetryTaskRunning() {
        return isRetryRunning;
    }

    /** True once MAX_RETRY_TIMES retries were scheduled since the last cancelRetry(). */
    protected boolean isReachMaxRetryTime() {
        return mRetryTimes >= MAX_RETRY_TIMES;
    }
}
