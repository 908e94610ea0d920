/*
 * Holds the activity and an optional Comeback. start() attaches PermissionFragment to the activity
 * and hands this request to its openSetting, which later calls the package-private onComeback so
 * that the callback runs.
 */
package com.fenvabex.utils.permission;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the app's page in the system settings; onComeback is called when the user returns.
 */
public class SettingRequest {
    private final FragmentActivity mActivity;
    private PermissionUtils.Comeback mComeback;

    SettingRequest(FragmentActivity activity) {
        mActivity = activity;
    }

    public SettingRequest onComeback(PermissionUtils.Comeback comeback) {
        mComeback = comeback;
        return this;
    }

    public void start() {
        PermissionFragment.attach(mActivity).openSetting(this);
    }

    /**
     * Package-private, so only code in this package can trigger it; with no Comeback set, the
     * return is silently dropped.
     */
    void onComeback() {
        if (mComeback != null) {
            mComeback.onComeback();
        }
    }
}
