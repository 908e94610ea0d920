/*
 * No-op IModule: every lifecycle and message hook does nothing, so installing it only takes a
 * place in ModuleProvider's module order.
 */
package com.fenvabex.modules;

import android.content.Intent;

/**
 * The main module, installed first. It has no work of its own yet.
 */
public class MainModule implements IModule {
    @Override
    public void onApplicationCreate() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onReceiveCppMessage(int msgCode, String message) {

    }

    @Override
    public String onReceiveCppMessageAndReturn(int msgCode, String message) {
        // Gives null for every message code, so callers must accept a null reply.
        return null;
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityDestroy() {

    }
}
