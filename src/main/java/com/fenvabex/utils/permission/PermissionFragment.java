/*
 * Bridges PermissionRequest to the fragment result callbacks. attach adds a fresh instance with no
 * UI, request or openSetting starts the system flow, and the matching callback removes the
 * fragment and then notifies the stored request. Each instance serves one request, and the two
 * request codes keep permission results apart from settings results.
 */
package com.fenvabex.utils.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Headless fragment that makes one permission request or opens the settings page, receives the
 * result and then removes itself. After a recreation it has no request and just removes itself
 * when a result arrives.
 */
@SuppressWarnings("deprecation")
public class PermissionFragment extends Fragment {
    private static final String TAG = "fenvabex_permission_fragment";
    private static final int REQUEST_PERMISSIONS = 0x1A;
    private static final int REQUEST_SETTING = 0x1B;

    private PermissionRequest mPermissionRequest;
    private SettingRequest mSettingRequest;

    static PermissionFragment attach(FragmentActivity activity) {
        PermissionFragment fragment = new PermissionFragment();
        // commitNow adds the fragment before this returns, so request can call requestPermissions
        // on an attached fragment right away.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG)
                .commitNowAllowingStateLoss();
        return fragment;
    }

    void request(PermissionRequest request, String[] permissions) {
        mPermissionRequest = request;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    void openSetting(SettingRequest request) {
        mSettingRequest = request;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireActivity().getPackageName(), null));
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Removal happens even when the request is null after a recreation, so the fragment never
        // lingers.
        detach();
        if (mPermissionRequest != null) {
            mPermissionRequest.onResult(permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SETTING) {
            return;
        }
        detach();
        if (mSettingRequest != null) {
            mSettingRequest.onComeback();
        }
    }

    private void detach() {
        // Allows state loss because results can arrive after the host has saved its state.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
