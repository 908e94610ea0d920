/*
 * Robolectric tests of app start-up. They cover the application's channel, version, module order,
 * HTTP client and feature switch, and which activities get the navigation bar hidden. They also
 * check that AppActivity forwards its lifecycle, result and permission callbacks to every module
 * in registration order. The First and Second spies write into the shared static calls list, which
 * the forwarding test clears first because the list outlives each test.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.fenvabex.ads.vivo.VIVOGameAdsModule;
import com.fenvabex.modules.IModule;
import com.fenvabex.modules.MainModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.modules.MoreGameModule;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.AdsUtils;
import com.fenvabex.utils.LogUtils;
import com.vivo.mobilead.video.RewardVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

public class AppStartTest extends HostTest {
    /**
     * Static because the spies are reached only through ModuleProvider and need a shared place to
     * write; only the test that reads it clears it.
     */
    private static final List<String> calls = new ArrayList<>();

    @Test
    public void applicationSetsUpChannelClientModulesAndSwitches() throws InterruptedException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("VIVO", app.currentChannel);
        assertEquals("1.0", app.versionName);
        List<Class<?>> order = new ArrayList<>();
        for (IModule module : ModuleProvider.get().getGameModules()) {
            order.add(module.getClass());
        }
        // The expected order is the order the provider keeps its modules in; any reordering fails
        // this check.
        assertEquals(Arrays.asList(MoreGameModule.class, MainModule.class, VIVOGameAdsModule.class), order);
        // Read by reflection from the private static field. Verifying an unrelated host name must
        // fail, so the client does not accept every host.
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpUtils.class, "sClient");
        assertFalse(client.hostnameVerifier().verify("evil.example", null));
        // LogUtils.I must log under MyApplication.TAG for ShadowLog to find the message.
        LogUtils.I("started");
        assertTrue(ShadowLog.getLogsForTag(MyApplication.TAG).stream().anyMatch(log -> "started".equals(log.msg)));
        // The switch is set by work off the main thread, so await polls for up to about 5 s before
        // the assertion.
        await(() -> app.getGameFeatureSwitch().isMoreGame());
        assertTrue(app.getGameFeatureSwitch().isMoreGame());
    }

    @Test
    public void registeredActivityGetsNavigationBarHidden() {
        // RewardVideoActivity comes from the ad SDK; it is expected to have its navigation bar
        // hidden while the game activity keeps its bar.
        Activity video = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        Activity game = startGame().get();
        assertTrue(hidesNavigation(video));
        assertFalse(hidesNavigation(game));
    }

    private static boolean hidesNavigation(Activity activity) {
        // Reads the system-UI visibility flags of the decor view; only the hide-navigation bit
        // matters.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

    @Test
    public void gameActivityHostsFrameAndForwardsToEveryModule() {
        calls.clear();
        // Registers the spies after the default modules, so every forwarded callback reaches First
        // before Second.
        ModuleProvider.get().getGameModule(First.class);
        ModuleProvider.get().getGameModule(Second.class);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        assertSame(game, ModuleProvider.get().getActivity());
        // The ads' SDK view frame must be a direct child of the activity's content view.
        assertSame(game.findViewById(android.R.id.content), AdsUtils.getSDKViewFrame().getParent());

        // Robolectric records the started intent, and receiveResult then delivers request code 7
        // back through onActivityResult.
        game.startActivityForResult(new Intent("pick"), 7);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Under Robolectric a permission request shows up as an activity started for result.
        // Answering it with the names and results extras delivers onRequestPermissionsResult with
        // code 9.
        game.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 9);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        controller.pause().stop().destroy();
        // Resume comes from setup() before the result and permission callbacks, and each pair is
        // First then Second.
        assertEquals(Arrays.asList("First create", "Second create", "First resume", "Second resume",
                "First result 7", "Second result 7", "First permission 9", "Second permission 9",
                "First pause", "Second pause", "First destroy", "Second destroy"), calls);
    }

    /** A test spy: records the callbacks the game activity forwards. */
    public static class First implements IModule {
        /**
         * getClass().getSimpleName() makes the subclass Second record its own name.
         */
        private void record(String call) {
            calls.add(getClass().getSimpleName() + " " + call);
        }

        @Override public void onApplicationCreate() { }
        @Override public void onActivityCreate() { record("create"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { record("result " + requestCode); }
        @Override public void onReceiveCppMessage(int msgCode, String message) { }
        @Override public String onReceiveCppMessageAndReturn(int msgCode, String message) { return null; }
        @Override public void onActivityResume() { record("resume"); }
        @Override public void onActivityPause() { record("pause"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            record("permission " + requestCode);
        }
        @Override public void onActivityDestroy() { record("destroy"); }
    }

    /**
     * A separate class, so getGameModule(Second.class) yields a module separate from First's.
     */
    public static class Second extends First {
    }
}
