/*
 * Callback contract a module implements: application and activity lifecycle hooks, activity and
 * permission results, and two handlers for native messages, one of which returns a string.
 */
package com.fenvabex.modules;

import android.content.Intent;

public interface IModule {
    void onApplicationCreate();

    void onActivityCreate();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onReceiveCppMessage(int msgCode, String message);
    String onReceiveCppMessageAndReturn(int msgCode, String message);
    void onActivityResume();
    void onActivityPause();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityDestroy();
}
