/*
 * An application-creation hook whose default does nothing, so implementers override only what they
 * need.
 */
package com.fenvabex;

import android.app.Application;

public interface IApplicationLifecycle {
    default void onApplicationCreated(Application app) {

    }
}
