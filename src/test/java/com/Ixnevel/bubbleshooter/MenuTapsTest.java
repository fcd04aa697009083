/*
 * Taps each fixed region of the menu at percentages of the display and checks the intent it
 * starts. For close and back, it checks instead that the menu goes to the home screen and
 * finishes. A helper launches a fresh menu for every single tap, so one tap's intent never mixes
 * with another's. Rating and sharing point at the same store page: one through a view intent, the
 * other wrapped in a share chooser.
 */
package com.Ixnevel.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTapsTest extends MenuTest {

    /**
     * Returns the intent the tap started, or null when the tap started nothing, since
     * getNextStartedActivity gives null on an empty queue.
     */
    private static Intent tapped(int xPercent, int yPercent) throws Exception {
        Activity menu = launch();
        tap(menu, xPercent, yPercent);
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Close and back must both start a main intent in the home category and also finish the menu;
     * finishing alone does not pass.
     */
    private static void assertHome(Activity menu) {
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreGamesOpensTheDevelopersPage() throws Exception {
        assertEquals("https://play.google.com/store/apps/dev?id=6738272163199307082", tapped(27, 92).getDataString());
    }

    @Test
    public void privacyOpensThePolicy() throws Exception {
        assertEquals("https://www.privacy.example/privacypolicy", tapped(10, 5).getDataString());
    }

    @Test
    public void rateOpensTheGamesPage() throws Exception {
        // Rate sits at the left edge, 78% down. Share is its mirror at 92% across.
        Intent rate = tapped(8, 78);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pool.shooter.game", rate.getDataString());
    }

    @Test
    public void shareOffersTheTitleAndLink() throws Exception {
        Intent chooser = tapped(92, 78);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select app...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent as an extra, so the checks below read that
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Billiard Shoot Balls", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.pool.shooter.game",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeAndBackGoHome() throws Exception {
        Activity menu = launch();
        // Close is the top-right region, mirroring privacy at the top left.
        tap(menu, 92, 5);
        assertHome(menu);

        // Back is checked both on the menu the launcher opens and on a StartScreen built directly,
        // since each must go home.
        for (Activity each : new Activity[] {launch(), Robolectric.buildActivity(StartScreen.class).setup().get()}) {
            // Down and then up are both sent: default Activity key handling acts on back only at
            // the up that follows a tracked down.
            each.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            each.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertHome(each);
        }
    }

    @Test
    public void tapOutsideEveryRegionStartsNothing() throws Exception {
        // The centre of the display lies outside every region.
        assertNull(tapped(50, 50));
    }
}
