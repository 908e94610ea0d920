/*
 * Launch gate that decides, per distribution channel, whether to show a privacy agreement dialog,
 * request the phone-state permission, or go straight to the splash or main activity. Foreign
 * channels and those accepted by Channels.MDPublish.isLegal never show the dialog. Other channels
 * show it when the permission is missing or no acceptance is stored yet. Accepting leads to the
 * permission request; declining kills the process. toNextActivity records acceptance and starts
 * the next screen, and the navigation bar is kept hidden on this window and on the permission
 * dialogs.
 */
package com.fenvabex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.fenvabex.AppActivity;
import com.fenvabex.R;
import com.fenvabex.channels.Channels;
import com.fenvabex.dialog.PrivacyDialogFragment;
import com.fenvabex.utils.ActivityUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MetaDataUtils;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.permission.PermissionUtils;

public class PrivacyPageActivity extends FragmentActivity implements PrivacyDialogFragment.IPrivacyAgreementCallback {
    private static final String TAG = PrivacyPageActivity.class.getSimpleName();
    /**
     * Empty unless the device runs API 23 to 28 and the channel is not Google Play. In that case
     * it holds only READ_PHONE_STATE.
     */
    private String[] permissionArray;
    /**
     * False for the HUAWEI channel. Then no rationale dialog is shown, and a denial simply
     * continues to the next activity.
     */
    private boolean enableRationale;

    /**
     * Static, so the extras of the most recent launch stay readable through getIntentExtras after
     * this activity finishes.
     */
    private static Bundle intentExtras;

    public static Bundle getIntentExtras() {
        return intentExtras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentExtras = this.getIntent().getExtras();

        // A repeated launcher start on top of an existing task forwards to the next screen when
        // extras are present, and otherwise just finishes.
        if (isInvalidIntent()) {
            LogUtils.D("app intent is invalid. ");
            if (intentExtras != null) {
                toNextActivity();
            } else {
                finish();
            }
            return;
        }
        hideNavigation(getWindow());
        String currentChannel = MetaDataUtils.getStringValue("FENVABEX_CHANNEL");
        // Defaults to true, and toNextActivity sets it to false. True therefore means acceptance
        // has not yet been recorded, despite the variable name.
        boolean alreadyAgree = SPUtils.getInstance().getBoolean("fist_time_play", true);
        permissionArray = new String[0];
        enableRationale = !currentChannel.equals("HUAWEI");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!Channels.LBPublish.GOOGLEPLAY.value.equals(currentChannel))
                permissionArray = new String[]{Manifest.permission.READ_PHONE_STATE};
        }
        // Example: on API 26, a foreign channel other than Google Play without the permission
        // requests it directly. The same device on any other non-MD channel shows the privacy
        // dialog first.
        if (Channels.isForeignChannel(currentChannel) || Channels.MDPublish.isLegal(currentChannel)) {
            if (permissionArray.length > 0 && !PermissionUtils.hasPermissions(this, permissionArray)) {
                requestPermissions();
            } else {
                toNextActivity();
            }
        } else {
            if (permissionArray.length > 0 && !PermissionUtils.hasPermissions(this, permissionArray)) {
                PrivacyDialogFragment.show(getSupportFragmentManager(), this);
            } else {
                if (alreadyAgree) {
                    PrivacyDialogFragment.show(getSupportFragmentManager(), this);
                } else {
                    toNextActivity();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive flags are reapplied on resume and on focus changes, because the system may
        // clear them when other windows take focus.
        hideNavigation(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigation(getWindow());
    }

    @Override
    public void onAction(int code) {
        // 1 表示同意隐私协议
        if (code == 1) {
            if (permissionArray.length > 0 && !PermissionUtils.hasPermissions(this, permissionArray)) {
                requestPermissions();
            } else {
                toNextActivity();
            }
        } else {
            // Any code other than 1 counts as refusal and kills the process.
            exitGame();
        }
    }

    /**
     * Invalid means this activity is not the task root yet was started as a launcher MAIN entry,
     * as in a second launch on top of an existing task.
     */
    protected boolean isInvalidIntent() {
        boolean isInvalid = false;
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                isInvalid = true;
            }
        }
        return isInvalid;
    }

    private void requestPermissions() {
        PermissionUtils.with(this)
                .runtime()
                .permission(permissionArray)
                .rationale(enableRationale ? (context, data, executor) -> {
                    // The rationale dialog cannot be cancelled. OK continues the pending request
                    // through the executor, and Cancel exits.
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle(R.string.dialog_rationale_title)
                            .setMessage(R.string.dialog_rationale_msg)
                            .setPositiveButton(R.string.ok_button_text, (dialogInterface, i) -> {
                                executor.execute();
                            })
                            .setNegativeButton(R.string.cancel_button_text, (dialogInterface, i) -> {
                                exitGame();
                            })
                            .show();
                    hideNavigation(dialog.getWindow());
                } : null)
                .onDenied(permissions -> {
                    if (!enableRationale) {
                        toNextActivity();
                        return;
                    }
                    // After a permanent denial the request is not shown again by the system, so
                    // the user is sent to the settings screen. On return the permissions are
                    // checked again, and the request repeats if any is still missing. A plain
                    // denial repeats the request at once, so this loop ends only on grant or exit.
                    if (PermissionUtils.hasAlwaysDeniedPermission(this, permissions)) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle(R.string.dialog_rationale_title)
                                .setMessage(R.string.dialog_rationale_setting_msg)
                                .setPositiveButton(R.string.dialog_button_setting, (dialogInterface, i) ->
                                        PermissionUtils.with(this)
                                                .runtime()
                                                .setting()
                                                .onComeback(() -> {
                                                    if (PermissionUtils.hasPermissions(this, permissions.toArray(new String[0]))) {
                                                        toNextActivity();
                                                    } else {
                                                        requestPermissions();
                                                    }
                                                })
                                                .start()
                                ).setNegativeButton(R.string.dialog_button_cancel, (dialogInterface, i) -> {
                                    exitGame();
                                }).show();

                        hideNavigation(dialog.getWindow());
                    } else {
                        requestPermissions();
                    }
                })
                .onGranted(permissions -> {
                    toNextActivity();
                }).start();
    }

    private void exitGame() {
        finish();
        // Killing the process after finish stops all of the app's code, not only this screen.
        Process.killProcess(Process.myPid());
    }

    private void toNextActivity() {
        // Acceptance is stored before the finishing check, so it is recorded even when the
        // activity is already closing.
        SPUtils.getInstance().put("fist_time_play",false);
        if (isFinishing()) {
            return;
        }
        // An activity that answers the action formed from the package name plus .splash_activity
        // is preferred; AppActivity is the fallback.
        Intent splashIntent = new Intent(getPackageName() + ".splash_activity");
        if (ActivityUtils.specifiedActivityAvailable(splashIntent)) {
            startActivity(splashIntent);
        } else {
            startActivity(new Intent(this, AppActivity.class));
        }
        finish();
    }

    /**
     * Null windows are ignored. Below KitKat nothing changes, because the sticky immersive flag
     * needs API 19.
     */
    private static void hideNavigation(Window window) {
        if (window != null) {
            View decorView = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
}
