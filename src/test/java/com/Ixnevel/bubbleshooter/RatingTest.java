/*
 * Checks when the rating prompt from RateMeMaybe appears at launch, what its buttons do, and that
 * it needs the Play Store app on the device. The store is made present by registering its package
 * with the shadow package manager. The prompt is found by its title among all dialogs shown in the
 * test, so the counts include dialogs from earlier launches.
 */
package com.Ixnevel.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RatingTest extends MenuTest {

    private static final String TITLE = "Rate me Please!";

    /**
     * Registers only a package record under the store's name, which is all that the availability
     * check looks up.
     */
    private static void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    @Test
    public void secondLaunchAsksForARatingAndPositiveOpensTheStore() throws Exception {
        installStore();
        launch();
        // The prompt waits for the second launch, even though almost no time passes between the
        // two launches.
        assertEquals(0, dialogs(TITLE).size());

        Activity menu = launch();
        assertEquals(1, dialogs(TITLE).size());

        click(dialogs(TITLE).get(0), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=com.pool.shooter.game", store.getDataString());
    }

    @Test
    public void noStoreAppNoPrompt() throws Exception {
        // Without the store package, no launch is counted and no prompt appears, however many
        // launches there are.
        launch();
        launch();
        launch();
        assertEquals(0, dialogs(TITLE).size());
    }

    @Test
    public void neverStopsLaterPrompts() throws Exception {
        installStore();
        launch();
        launch();
        // Never stores dont_show_again, so launches three and four neither count nor prompt. The 1
        // below is the dialog from launch two.
        click(dialogs(TITLE).get(0), AlertDialog.BUTTON_NEGATIVE);

        launch();
        launch();
        assertEquals(1, dialogs(TITLE).size());
    }
}
