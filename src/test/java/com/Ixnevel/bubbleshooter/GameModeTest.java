/*
 * Checks two effects of the menu: what the Play region sets when tapped, meaning the mode flags
 * and the next activity, and the level locks built from GameSettings.GameLevel when the menu
 * starts.
 */
package com.Ixnevel.bubbleshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

public class GameModeTest extends MenuTest {

    @Test
    public void playStartsArcadeModeAndLeavesTheMenu() throws Exception {
        Activity menu = launch();

        // The Play region lies near the bottom right, at 75% across and 94% down.
        tap(menu, 75, 94);

        assertEquals(1, GlobalData.arcadeflag);
        assertEquals(6, GlobalData.gamemode);
        assertEquals(FrozenBubble.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void levelsUpToTheCurrentOneAreUnlocked() throws Exception {
        // The level is set before launch so that it is in place when the menu builds lockFlag.
        GameSettings.GameLevel = 3;
        launch();
        for (int level = 0; level <= 3; level++) {
            assertTrue(GlobalData.lockFlag[level]);
        }

        GameSettings.GameLevel = 0;
        launch();
        // With GameLevel 0, lockFlag is a single entry that stays false, unlike the level-3 case,
        // where entry 0 is true.
        assertArrayEquals(new boolean[1], GlobalData.lockFlag);
    }
}
