/*
 * Connects native messages and activity lifecycle to the PromoteMoreGameAd singleton.
 * onActivityCreate initializes that singleton with the current activity, loads it and gives it a
 * listener. Integer codes from native code show or hide the more-games button, open its dialog,
 * record tracker events, or ask whether an ad is loaded. The flags mForceHide and
 * MGClickEventSended carry state between calls, so a Java-side hide overrides native show
 * requests, and a click tracked by code 146 is not tracked again by code 25.
 */
package com.fenvabex.modules;

import android.content.Intent;
import android.util.Log;

import com.fenvabex.libpromo.IPromoteAdListener;
import com.fenvabex.libpromo.PromoteMoreGameAd;
import com.fenvabex.libpromo.tracker.PromoteTracker;
import com.fenvabex.utils.GameUtils;

import wj.utils.WJUtils;

@ModulePriority(999)
public class MoreGameModule implements IModule {
    /**
     * Params of the last code-19 message, replayed by showMoreGameButton; null until such a
     * message arrives.
     */
    private String mMoreGameShowParams;
    /**
     * Follows native requests only: code 19 sets it and code 20 clears it, even while mForceHide
     * blocks the actual show.
     */
    private boolean mLastTimeIsVisible;
    /**
     * Set by hideMoreGameButton and cleared by showMoreGameButton; while it is set, code 19 still
     * records its params but does not show the button.
     */
    private boolean mForceHide;
    /**
     * Read once at construction; it gates the code 68 and 69 messages that the ad listener sends
     * back to native code.
     */
    private boolean isMoreGameEventCallbackEnabled = GameUtils.isUnityGame();
    /**
     * True after code 146 has tracked a click, so the next code 25 skips its own click event; code
     * 25 then resets it.
     */
    private boolean MGClickEventSended;

    public boolean moreGameLastTimeIsVisible() {
        return mLastTimeIsVisible;
    }

    /**
     * 显示更多游戏按钮,按照上一次传入的参数来生成按钮.
     */
    public void showMoreGameButton(){
        mForceHide = false;
        PromoteMoreGameAd.getInstance().showMoreGameButton(mMoreGameShowParams);
    }

    /**
     * 隐藏更多游戏按钮.
     */
    public void hideMoreGameButton(){
        mForceHide = true;
        PromoteMoreGameAd.getInstance().hideMoreGameButton();
    }

    @Override
    public void onReceiveCppMessage(int msgCode, String message) {
        switch (msgCode) {
            case 19:
                Log.d("WJUtilsAndroid", "MoreGame button shown.");
                mLastTimeIsVisible = true;
                mMoreGameShowParams = message;
                if (mForceHide) {
                    return;
                }
                PromoteMoreGameAd.getInstance().showMoreGameButton(message);
                break;
            case 20:
                Log.d("WJUtilsAndroid", "MoreGame button hide.");
                mLastTimeIsVisible = false;
                PromoteMoreGameAd.getInstance().hideMoreGameButton();
                break;
            case 25: {
                Log.d("WJUtilsAndroid", "MoreGame dialog show.");
                // Example: 146 followed by 25 records one click event, and 25 alone also records
                // one click, from here.
                if (!MGClickEventSended) {
                    PromoteTracker
                            .trackMoreGameEntry()
                            .click()
                            .entry("moregame_butt_game_own")
                            .start();
                }
                PromoteMoreGameAd.getInstance().show();
                MGClickEventSended = false;
            }
                break;
            case 145: {
                PromoteTracker
                        .trackMoreGameEntry()
                        .show()
                        .entry("moregame_butt_game_own")
                        .start();
            }
            break;
            case 146: {
                MGClickEventSended = true;
                PromoteTracker
                        .trackMoreGameEntry()
                        .click()
                        .entry("moregame_butt_game_own")
                        .start();
            }
            break;
        }
    }

    @Override
    public String onReceiveCppMessageAndReturn(int msgCode, String message) {
        switch (msgCode) {

            case 79:
                // Codes 79 and 1107 ask the same question with different answer formats; any other
                // code returns null.
                return PromoteMoreGameAd.getInstance().isLoaded() ? "1" : "0";
            case 1107:
                return PromoteMoreGameAd.getInstance().isLoaded() ? "Y" : "N";
        }
        return null;
    }

    @Override
    public void onActivityCreate() {
        Log.d("WJUtilsAndroid", "MoreGame ad create.");
        // Initialization comes before loadAd and the listener setup, which both reach the ad
        // through getInstance.
        PromoteMoreGameAd.initMoreGameAd(ModuleProvider.get().getActivity());
        PromoteMoreGameAd.getInstance().loadAd();
        PromoteMoreGameAd.getInstance().setPromoteAdListener(new IPromoteAdListener.PromoteAdDefaultListener() {
            @Override
            public void onShown() {
                super.onShown();
                if (isMoreGameEventCallbackEnabled) {
                    WJUtils.sendMessageToCpp(68, 0, "");
                }
            }

            @Override
            public void onClose() {
                super.onClose();
                if (isMoreGameEventCallbackEnabled) {
                    WJUtils.sendMessageToCpp(69, 0, "");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {
        PromoteMoreGameAd.getInstance().onResume();
    }

    @Override
    public void onActivityPause() {
        PromoteMoreGameAd.getInstance().onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityDestroy() {
        PromoteMoreGameAd.getInstance().onDestroy();
    }

    @Override
    public void onApplicationCreate() {

    }
}
