/*
 * A manual driver rather than a check. It walks the real start path: it clicks agree in the
 * privacy dialog, builds the splash from the gate's started intent, and builds AppActivity from
 * the splash's. It then feeds each engine message to every module and prints each non-null direct
 * answer. It also prints the engine log lines that appeared after that message, found by
 * remembering engine().size() beforehand.
 */
package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.fenvabex.activity.PrivacyPageActivity;
import com.fenvabex.ads.vivo.VIVOSplashActivity;
import com.fenvabex.modules.IModule;
import com.fenvabex.modules.ModuleProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Starts the app as Android would (MyApplication, the launcher PrivacyPageActivity, the splash,
 * AppActivity) and plays the engine: each message of the system property "messages"
 * ("code:text;code:text", e.g. "79;30:1,0,-1;32") goes to every installed module, and their answers
 * and what the app sent back to the engine are printed.
 */
public class StartExample extends HostTest {

    @Test
    public void start() throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PrivacyPageActivity gate = Robolectric.buildActivity(PrivacyPageActivity.class, launch).setup().get();
        idle();
        // the player agrees to the privacy policy
        DialogFragment privacy = (DialogFragment) gate.getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        privacy.getDialog().findViewById(R.id.fenvabex_privacy_agree).performClick();
        idle();
        Activity splash = Robolectric.buildActivity(VIVOSplashActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
        // 10 s of looper time lets the splash finish and start the game activity.
        idleFor(10000);
        Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // A real sleep gives work on other threads time to finish before the looper runs again.
        Thread.sleep(500);
        idleFor(1000);
        System.out.println("started: " + ModuleProvider.get().getActivity().getClass().getName());

        // Used when no property is set; each entry is either "code" or "code:text".
        String messages = System.getProperty("messages", "79;1107;19:0,0;30:1,0,-1;32;33;35;36;37;38:feed;39");
        for (String message : messages.split(";")) {
            // A limit of 2 keeps any further colons inside the text: "38:feed" gives code 38 and
            // text "feed", and "79" gives empty text. A non-numeric code makes parseInt throw and
            // ends the run.
            String[] parts = message.split(":", 2);
            int code = Integer.parseInt(parts[0].trim());
            String text = parts.length > 1 ? parts[1] : "";
            int sent = engine().size();
            // Each module receives the message through both entry points in turn.
            for (IModule module : ModuleProvider.get().getGameModules()) {
                module.onReceiveCppMessage(code, text);
                String answer = module.onReceiveCppMessageAndReturn(code, text);
                if (answer != null) {
                    System.out.println(code + " <- " + module.getClass().getSimpleName() + ": " + answer);
                }
            }
            idle();
            List<String> engine = engine();
            for (String line : engine.subList(sent, engine.size())) {
                System.out.println(code + " -> engine: " + line);
            }
        }
    }
}
