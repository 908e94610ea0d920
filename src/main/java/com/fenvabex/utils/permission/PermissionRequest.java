/*
 * Built with an activity and permissions, configured through chained setters, then run by start().
 * The result comes back through PermissionFragment into onResult. onGranted always receives the
 * full requested array, while onDenied receives only the names still denied.
 */
package com.fenvabex.utils.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One runtime permission request. start() asks for the permissions not granted yet: all granted
 * (or none missing) calls onGranted with every permission, otherwise onDenied with the denied ones.
 */
public class PermissionRequest {
    private final FragmentActivity mActivity;
    private final String[] mPermissions;
    private PermissionUtils.Rationale mRationale;
    private PermissionUtils.Action mDenied;
    private PermissionUtils.Action mGranted;

    PermissionRequest(FragmentActivity activity, String[] permissions) {
        mActivity = activity;
        mPermissions = permissions;
    }

    /**
     * Shown before the request when a missing permission should show a rationale; null for none.
     */
    public PermissionRequest rationale(PermissionUtils.Rationale rationale) {
        mRationale = rationale;
        return this;
    }

    public PermissionRequest onDenied(PermissionUtils.Action denied) {
        mDenied = denied;
        return this;
    }

    public PermissionRequest onGranted(PermissionUtils.Action granted) {
        mGranted = granted;
        return this;
    }

    public void start() {
        List<String> missing = PermissionUtils.getDeniedPermissions(mActivity, mPermissions);
        if (missing.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(Arrays.asList(mPermissions));
            }
            return;
        }
        if (mRationale != null && shouldShowRationale(missing)) {
            // The request runs only if the rationale invokes the given callback; if it never does,
            // neither onGranted nor onDenied fires.
            mRationale.showRationale(mActivity, missing, () -> request(missing));
        } else {
            request(missing);
        }
    }

    private boolean shouldShowRationale(List<String> permissions) {
        // shouldShowRequestPermissionRationale exists from API 23 (M); before that, permissions
        // are granted at install, so no rationale is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // One permission that needs a rationale is enough to show it for the whole
                // request.
                if (mActivity.shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void request(List<String> permissions) {
        // Each request gets a new headless fragment; toArray with an empty array sizes the result
        // to the list.
        PermissionFragment.attach(mActivity).request(this, permissions.toArray(new String[0]));
    }

    /**
     * The result of the request, from the headless fragment. A permission is denied when it is
     * still not granted and the result does not grant it (an interrupted request has an empty
     * result).
     */
    void onResult(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Granted state is read again rather than trusted from the result. Example: asking for
        // CAMERA and RECORD_AUDIO with a result granting only CAMERA gives denied [RECORD_AUDIO].
        for (String permission : PermissionUtils.getDeniedPermissions(mActivity, mPermissions)) {
            int index = Arrays.asList(permissions).indexOf(permission);
            // An index of -1 (name absent) or one past grantResults counts as denied. An
            // interrupted request has empty arrays, so every still-missing permission is denied.
            if (index < 0 || index >= grantResults.length
                    || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(Arrays.asList(mPermissions));
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
