/*
 * Base class for the Robolectric tests. Before each test it sets up the Picasso content provider.
 * After each test it ends the modules' timers, then uses reflection to reset ModuleProvider's
 * module map and activity and AdsEventRecord's exposure counts. Its helpers drive the main looper
 * (idle, idleFor, await), read the engine messages from the WJUtils log tag, and search a view
 * tree for a shown TextView.
 */
package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvabex.modules.IModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.utils.AdsEventRecord;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Android, as Robolectric hosts it: each test gets a new MyApplication from the manifest. The
 * process-wide singletons are emptied after each test, as a new process would start them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    @Before
    public void setUpHost() {
        // Robolectric 4.18.1 does not create the manifest's providers itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void endProcess() {
        ModuleProvider provider = ModuleProvider.get();
        // onActivityDestroy runs only when a game activity was registered, so tests without one
        // never call it on modules that never started.
        if (provider.getActivity() != null) {
            // stops the modules' timers, as the game activity's end does
            for (IModule module : provider.getGameModules()) {
                module.onActivityDestroy();
            }
        }
        // A LinkedHashMap keeps the insertion order that getGameModules reports; the field names
        // must match the private fields exactly.
        ReflectionHelpers.setField(provider, "mModulesMap", new LinkedHashMap<>());
        ReflectionHelpers.setField(provider, "mActivity", null);
        ReflectionHelpers.setField(AdsEventRecord.get(), "mExposureCounts", new HashMap<>());
    }

    /** The game activity as the launch gate opens it, with the modules' first loads answered. */
    protected static ActivityController<AppActivity> startGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // 1000 ms of looper time lets the first loads, scheduled at 0 s and 1 s, run.
        idleFor(1000);
        return game;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (work may come from other threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s of real time. It returns without failing if the
        // condition never holds, so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The messages the app sent to the engine, as WJUtils logged them. */
    protected static List<String> engine() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WJUtils")) {
            // Strips the log prefix so that each entry is just the code and text, e.g.
            // "sendMessageToCpp 53 3" becomes "53 3".
            sent.add(item.msg.replace("sendMessageToCpp ", ""));
        }
        return sent;
    }

    /** The shown TextView with this text under root, or null. */
    protected static TextView findText(View root, String text) {
        // contentEquals compares the CharSequence text, and isShown checks every ancestor, so a
        // match inside a hidden parent is skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first with children in index order, so the first match in that order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
