/*
 * Holds the game state that the menu and the game share for the whole process: the mode flags and
 * an array of unlock flags, one for each level, sized from the level reached.
 */
package com.Ixnevel.bubbleshooter;

public class GlobalData {

    public static int arcadeflag = 0;
    public static int puzzleflag = 0;
    public static int gamemode = 0;

    // One entry a level of the current mode; true once the level is unlocked.
    public static boolean[] lockFlag;

    // Every level of the mode starts locked, with room for levels 0 through the current one.
    public static void setLock(int mode) {
        // For GameLevel 3 the array has four entries, indexes 0 to 3. Any unlocks in the old array
        // are dropped along with it.
        lockFlag = new boolean[GetCurrentLevel(mode) + 1];
    }

    // The level reached, which is kept as the last level played.
    public static int GetCurrentLevel(int mode) {
        return GameSettings.GameLevel;
    }
}
