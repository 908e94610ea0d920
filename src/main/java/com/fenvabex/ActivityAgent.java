/*
 * Forwards each Android activity lifecycle event to every registered IActivityLifecycle listener,
 * in registration order. The application registers one instance with the framework and adds
 * listeners through register. Save-instance-state events are not forwarded.
 */
package com.fenvabex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgent implements Application.ActivityLifecycleCallbacks {
    /**
     * Listeners in registration order. Duplicates are kept, so a listener registered twice is
     * called twice per event.
     */
    private List<IActivityLifecycle> mLifecycle = new ArrayList<>();

    /**
     * Registering while one of the loops below is iterating makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public void register(IActivityLifecycle lifecycle) {
        mLifecycle.add(lifecycle);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The saved-state Bundle is dropped; listeners receive only the activity.
        for (IActivityLifecycle lifecycle : mLifecycle) {
            lifecycle.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (IActivityLifecycle lifecycle : mLifecycle) {
            lifecycle.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IActivityLifecycle lifecycle : mLifecycle) {
            lifecycle.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IActivityLifecycle lifecycle : mLifecycle) {
            lifecycle.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (IActivityLifecycle lifecycle : mLifecycle) {
            lifecycle.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (IActivityLifecycle lifecycle : mLifecycle) {
            lifecycle.onActivityDestroyed(activity);
        }
    }
}
