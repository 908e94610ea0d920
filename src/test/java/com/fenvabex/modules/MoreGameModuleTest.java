package com.fenvabex.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.fenvabex.HostTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreGameModuleTest extends HostTest {
    private static final String CLICK = "moregame_entry click moregame_butt_game_own";
    private static final String SHOW = "moregame_entry show moregame_butt_game_own";

    private static List<String> tracked() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PromoteTracker")) {
            events.add(item.msg);
        }
        return events;
    }

    private static void send(MoreGameModule module, int code) {
        module.onReceiveCppMessage(code, "0,0");
        idle();
    }

    @Test
    public void moreGamesButtonListAndTracking() {
        View decor = startGame().get().getWindow().getDecorView();
        MoreGameModule module = ModuleProvider.get().getGameModule(MoreGameModule.class);
        // With Robolectric's default network the load succeeds, so codes 79 and 1107 answer "1"
        // and "Y".
        assertEquals("1", module.onReceiveCppMessageAndReturn(79, ""));
        assertEquals("Y", module.onReceiveCppMessageAndReturn(1107, ""));

        send(module, 19);
        assertNotNull(findText(decor, "More games"));
        send(module, 20);
        assertNull(findText(decor, "More games"));
        // Once hidden through the module, the button stays away when message 19 asks for it, until
        // showMoreGameButton is called.
        module.hideMoreGameButton();
        send(module, 19);
        assertNull(findText(decor, "More games"));
        module.showMoreGameButton();
        idle();
        assertNotNull(findText(decor, "More games"));

        send(module, 25);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(list.isShowing());
        list.dismiss();
        idle();
        send(module, 145);
        send(module, 146);
        send(module, 25);
        assertEquals(Arrays.asList(CLICK, SHOW, CLICK), tracked());
        // not a Unity game: the list's shown/closed stay on the Java side
        assertFalse(engine().stream().anyMatch(line -> line.startsWith("68 ") || line.startsWith("69 ")));
    }

    @Test
    public void failedLoadWithoutNetworkAnswersNo() {
        // Set before startGame(), so the loads requested while starting already fail.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        startGame();
        MoreGameModule module = ModuleProvider.get().getGameModule(MoreGameModule.class);
        assertEquals("0", module.onReceiveCppMessageAndReturn(79, ""));
        assertEquals("N", module.onReceiveCppMessageAndReturn(1107, ""));
        send(module, 25);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
