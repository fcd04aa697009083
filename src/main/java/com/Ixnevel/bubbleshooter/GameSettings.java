/*
 * Keeps the level reached as one static value that every screen of the app reads and writes.
 */
package com.Ixnevel.bubbleshooter;

public class GameSettings {

    // The last level played; 0 until a game sets it.
    public static int GameLevel = 0;
}
