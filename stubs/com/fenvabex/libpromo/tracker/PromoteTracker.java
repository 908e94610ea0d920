// Stand-in for the studio's cross-promotion tracking (not available here): each event is logged
// under the tag "PromoteTracker", e.g. "moregame_entry click moregame_butt_game_own".
package com.fenvabex.libpromo.tracker;

import android.util.Log;

public class PromoteTracker {

    public static MoreGameEntryEvent trackMoreGameEntry() {
        return new MoreGameEntryEvent();
    }

    public static class MoreGameEntryEvent {
        private String action = "";
        private String entry = "";

        public MoreGameEntryEvent show() {
            action = "show";
            return this;
        }

        public MoreGameEntryEvent click() {
            action = "click";
            return this;
        }

        public MoreGameEntryEvent entry(String entry) {
            this.entry = entry;
            return this;
        }

        public void start() {
            Log.i("PromoteTracker", "moregame_entry " + action + " " + entry);
        }
    }
}
