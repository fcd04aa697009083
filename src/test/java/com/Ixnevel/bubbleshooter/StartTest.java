/*
 * Checks what the launcher entry opens: a StartScreen1 whose first view is its DemoSurface,
 * filling the whole display with the menu background. It also checks that starting the menu clears
 * both mode flags.
 */
package com.Ixnevel.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Display;
import android.view.View;

import com.pool.shooter.game.R;

import org.junit.Test;

public class StartTest extends MenuTest {

    @Test
    public void launcherStartsTheFullScreenMenuWithNoModeSelected() throws Exception {
        // Both flags are set to 1 first, so the zeros asserted below prove that the launch resets
        // them.
        GlobalData.arcadeflag = 1;
        GlobalData.puzzleflag = 1;

        Activity menu = launch();

        assertTrue(menu instanceof StartScreen1);
        View surface = surface(menu);
        assertTrue(surface instanceof StartScreen1.DemoSurface);
        Display display = menu.getWindowManager().getDefaultDisplay();
        // The surface matches the display in both axes, so the percentages that tap() uses map
        // onto the surface without offsets.
        assertEquals(display.getWidth(), surface.getWidth());
        assertEquals(display.getHeight(), surface.getHeight());
        assertEquals(R.drawable.menunewgameexit, shadowOf(surface.getBackground()).getCreatedFromResId());
        assertEquals(0, GlobalData.arcadeflag);
        assertEquals(0, GlobalData.puzzleflag);
    }
}
