/*
 * Plain bean with one flag, moreGame, which is false by default and changes only through
 * setMoreGame.
 */
package com.fenvabex.channels;

/**
 * Feature switches of this build, read from assets/game_switch.json.
 */
public class ChannelsFeature {
    /** Whether the more-games entry is on; off until the file says otherwise. */
    private boolean moreGame;

    public boolean isMoreGame() {
        return moreGame;
    }

    public void setMoreGame(boolean moreGame) {
        this.moreGame = moreGame;
    }
}
