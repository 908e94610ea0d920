/*
 * Hosts a plain black frame as the content view, registers itself with ModuleProvider as the
 * current activity, and then passes every lifecycle, activity-result and permission callback to
 * each module from getGameModules(). Every relay calls super first, so the platform's part of a
 * callback has finished before any module sees it. The activity keeps no fields of its own, and
 * the modules reach it only through ModuleProvider.
 */
package com.fenvabex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvabex.modules.IModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.utils.AdsUtils;

/**
 * The game activity. The engine is not part of this build, so a black view stands for its
 * surface. The SDK view frame lies over it, and every lifecycle callback is forwarded to the
 * modules in ModuleProvider's order.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-window black frame; setContentView runs before any module call, so modules always
        // meet an activity that already has its content view.
        FrameLayout gameView = new FrameLayout(this);
        gameView.setBackgroundColor(Color.BLACK);
        setContentView(gameView);

        // Modules read the current activity, and ads add their views to the frame, in
        // onActivityCreate.
        ModuleProvider.get().setActivity(this);
        // This call runs after setActivity and before the loop, so whatever it prepares is in
        // place by the time any module's onActivityCreate runs; moving it below the loop would
        // reverse that order.
        AdsUtils.getSDKViewFrame();
        // Each callback asks ModuleProvider for the list again, so the activity never holds its
        // own copy of the modules.
        for (IModule module : ModuleProvider.get().getGameModules()) {
            module.onActivityCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IModule module : ModuleProvider.get().getGameModules()) {
            module.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IModule module : ModuleProvider.get().getGameModules()) {
            module.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop runs after super.onDestroy(), so modules tear down after the platform's own
        // destroy work.
        for (IModule module : ModuleProvider.get().getGameModules()) {
            module.onActivityDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every module receives every request code unchanged, so each module has to ignore codes
        // it did not start.
        for (IModule module : ModuleProvider.get().getGameModules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As with activity results, permission results go to all modules, and each module has to
        // pick out its own request codes.
        for (IModule module : ModuleProvider.get().getGameModules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
