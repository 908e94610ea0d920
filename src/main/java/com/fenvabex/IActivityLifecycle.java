/*
 * Six hooks, one for each step from created to destroyed, and each receives the Activity the event
 * belongs to, so one implementer can follow several activities at once.
 */
package com.fenvabex;

import android.app.Activity;

/**
 * Activity callbacks passed on by ActivityAgent. The default bodies do nothing, so implementers
 * override only the callbacks they need.
 */
public interface IActivityLifecycle {
    default void onActivityCreated(Activity activity) {

    }

    default void onActivityStarted(Activity activity) {

    }

    default void onActivityResumed(Activity activity) {

    }

    default void onActivityPaused(Activity activity) {

    }

    default void onActivityStopped(Activity activity) {

    }

    default void onActivityDestroyed(Activity activity) {

    }
}
