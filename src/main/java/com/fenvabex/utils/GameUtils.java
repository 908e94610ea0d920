/*
 * Detects Unity by looking up the player class with initialize false, so none of that class's
 * static code runs.
 */
package com.fenvabex.utils;

public class GameUtils {

    /**
     * Whether the game runs on Unity: true when the Unity player class is in the app.
     */
    public static boolean isUnityGame() {
        try {
            Class.forName("com.unity3d.player.UnityPlayer", false, GameUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
