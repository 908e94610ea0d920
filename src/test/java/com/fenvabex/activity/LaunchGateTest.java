/*
 * Tests of the launch gate and the splash. PrivacyPageActivity shows the privacy dialog until the
 * user agrees, skips it for other channels, and asks for the phone-state permission on one
 * channel. After denials it shows a rationale and then the settings page, and it finishes a
 * non-root relaunch unless that relaunch carries extras. VIVOSplashActivity must start AppActivity
 * exactly once. Tests that forge SDK_INT restore it after each test.
 */
package com.fenvabex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.fenvabex.AppActivity;
import com.fenvabex.HostTest;
import com.fenvabex.R;
import com.fenvabex.ads.vivo.VIVOSplashActivity;
import com.fenvabex.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class LaunchGateTest extends HostTest {
    private static final String SPLASH = "com.fenvabex.splash_activity";
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Saved per instance so that the After method can put back the SDK level that some tests
     * forge.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static PrivacyPageActivity launch(Intent intent, boolean taskRoot) {
        ActivityController<PrivacyPageActivity> controller = Robolectric.buildActivity(PrivacyPageActivity.class, intent);
        // Set before setup so that onCreate already sees the task-root state.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        PrivacyPageActivity gate = controller.setup().get();
        idle();
        return gate;
    }

    private static void press(PrivacyPageActivity gate, int button) {
        DialogFragment privacy = (DialogFragment) gate.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        privacy.getDialog().findViewById(button).performClick();
        idle();
    }

    /** The action of the last activity started, the earlier ones forgotten. */
    private static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Cleared so that a later next() sees only activities started after this call.
        shadowOf(activity).clearNextStartedActivities();
        return started == null ? null : started.getAction();
    }

    private static void channel(String channel) {
        // Changes the channel metadata in the app's package info, so the next launch sees the new
        // channel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.fenvabex")
                .applicationInfo.metaData.putString("FENVABEX_CHANNEL", channel);
    }

    /** Answers the gate's pending permission request as the system would. */
    private static void answer(Activity gate, int grant) {
        Intent request = shadowOf(gate).getNextStartedActivityForResult().intent;
        // Checks that exactly the phone-state permission was requested before answering.
        assertArrayEquals(new String[]{PHONE}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(gate).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
        idle();
    }

    @Test
    public void privacyDialogUntilAgreed() {
        PrivacyPageActivity first = launch(launcher(), true);
        press(first, R.id.fenvabex_privacy_disagree);
        // Disagreeing closes the gate without starting the splash.
        assertTrue(first.isFinishing());
        assertNull(next(first));

        PrivacyPageActivity second = launch(launcher(), true);
        press(second, R.id.fenvabex_privacy_agree);
        assertEquals(SPLASH, next(second));
        assertTrue(second.isFinishing());
        // The agreement is stored under the key fist_time_play, so the third launch skips the
        // dialog.
        assertFalse(SPUtils.getInstance().getBoolean("fist_time_play", true));

        PrivacyPageActivity third = launch(launcher(), true);
        assertNull(third.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"));
        assertEquals(SPLASH, next(third));
    }

    @Test
    public void foreignChannelHuaweiAndRelaunch() {
        // API 28 makes runtime permissions apply.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        channel("GOOGLEPLAY");
        PrivacyPageActivity foreign = launch(launcher(), true);
        assertNull(foreign.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"));
        assertEquals(SPLASH, next(foreign));

        // This channel asks for the phone permission after agreement, and a denial still continues
        // to the splash.
        channel("HUAWEI");
        PrivacyPageActivity huawei = launch(launcher(), true);
        press(huawei, R.id.fenvabex_privacy_agree);
        answer(huawei, PackageManager.PERMISSION_DENIED);
        assertEquals(SPLASH, next(huawei));

        // A launcher intent into a task where the gate is not the root finishes at once without
        // starting anything.
        PrivacyPageActivity relaunch = launch(launcher(), false);
        assertTrue(relaunch.isFinishing());
        assertNull(next(relaunch));
        // With extras the relaunch continues and keeps them for getIntentExtras.
        PrivacyPageActivity withExtras = launch(launcher().putExtra("push", "1"), false);
        assertEquals(SPLASH, next(withExtras));
        assertEquals("1", PrivacyPageActivity.getIntentExtras().getString("push"));
    }

    @Test
    public void permissionRationaleThenSettings() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PrivacyPageActivity gate = launch(launcher(), true);
        press(gate, R.id.fenvabex_privacy_agree);
        // With a rationale to show, the denial leads to the rationale dialog, and its positive
        // button asks again.
        shadowOf(pm).setShouldShowRequestPermissionRationale(PHONE, true);
        answer(gate, PackageManager.PERMISSION_DENIED);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gate.getString(R.string.dialog_rationale_msg), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // With no rationale the denial counts as permanent, as hasAlwaysDeniedPermission would
        // judge it, and the settings dialog appears.
        shadowOf(pm).setShouldShowRequestPermissionRationale(PHONE, false);
        answer(gate, PackageManager.PERMISSION_DENIED);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gate.getString(R.string.dialog_rationale_setting_msg), shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent page = shadowOf(gate).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The permission is granted while the settings page is open, so on return the gate
        // continues even though the result is cancelled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        shadowOf(gate).receiveResult(page, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(SPLASH, next(gate));
    }

    @Test
    public void splashShowsNativeAdThenOpensGameOnce() {
        VIVOSplashActivity splash = Robolectric.buildActivity(VIVOSplashActivity.class).setup().get();
        idle();
        assertNotNull(findText(splash.getWindow().getDecorView(), "Ad native-splash-01"));
        // At 4 s the game must not have started yet; by 12 s it has, and only once.
        idleFor(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(8000);
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutNetworkStillOpensGameOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ad cannot load, yet the game still starts within 12 s, and
        // only once.
        shadowOf(cm).setActiveNetworkInfo(null);
        VIVOSplashActivity splash = Robolectric.buildActivity(VIVOSplashActivity.class).setup().get();
        idleFor(12000);
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
