/*
 * Builds permission and settings-page requests through a fluent chain. with() wraps the activity
 * in Options, runtime() gives RuntimeOptions, and permission() or setting() creates the
 * PermissionRequest or SettingRequest that the caller configures and starts. The static checks
 * test each permission with checkSelfPermission. Below API 23 they report nothing denied, so every
 * permission counts as granted there. The nested interfaces are the callbacks the requests invoke:
 * Rationale gets a RequestExecutor to resume the request, Action receives a permission list, and
 * Comeback fires after the settings page.
 */
package com.fenvabex.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests without the activity's help: a headless fragment makes the request
 * (or opens the settings page) and receives the result.
 * <pre>
 * PermissionUtils.with(activity).runtime().permission(permissions)
 *         .rationale(rationale).onDenied(denied).onGranted(granted).start();
 * PermissionUtils.with(activity).runtime().setting().onComeback(comeback).start();
 * </pre>
 */
public class PermissionUtils {

    /**
     * Each call makes a fresh Options that holds the activity, so separate chains share no state.
     */
    public static Options with(FragmentActivity activity) {
        return new Options(activity);
    }

    /**
     * Whether every permission is granted (always true before Android 6.0).
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array, or one whose permissions are all granted, gives an empty denied list and
        // so true.
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    /**
     * Whether one of the permissions is denied with no rationale to show, i.e. the user chose
     * "don't ask again" and only the system settings can grant it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        // Below API 23 permissions are granted at install, so none can be permanently denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Stops at the first match. A permission granted since the list was built fails the first
        // test and is skipped. For example, with [CAMERA granted, PHONE denied and no rationale]
        // the loop returns true at PHONE.
        for (String permission : deniedPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list of the permissions not granted, in the order given. A duplicate in the
     * input appears twice in the result, and below API 23 the list is always empty.
     */
    static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    /**
     * First step of the chain; it only carries the activity on to runtime().
     */
    public static class Options {
        private final FragmentActivity mActivity;

        Options(FragmentActivity activity) {
            mActivity = activity;
        }

        public RuntimeOptions runtime() {
            return new RuntimeOptions(mActivity);
        }
    }

    /**
     * Second step: permission() and setting() each create an independent request bound to the same
     * activity.
     */
    public static class RuntimeOptions {
        private final FragmentActivity mActivity;

        RuntimeOptions(FragmentActivity activity) {
            mActivity = activity;
        }

        public PermissionRequest permission(String[] permissions) {
            return new PermissionRequest(mActivity, permissions);
        }

        public SettingRequest setting() {
            return new SettingRequest(mActivity);
        }
    }

    /**
     * Explains the permissions before they are requested again; the request goes on when the
     * executor is executed.
     */
    public interface Rationale {
        void showRationale(Context context, List<String> deniedPermissions, RequestExecutor executor);
    }

    /**
     * Handed to Rationale so that the explanation can resume the pending request once the user
     * confirms.
     */
    public interface RequestExecutor {
        void execute();
    }

    /**
     * Receives the granted permissions (onGranted) or the denied ones (onDenied).
     */
    public interface Action {
        void onAction(List<String> permissions);
    }

    /**
     * Called when the user comes back from the settings page.
     */
    public interface Comeback {
        void onComeback();
    }
}
