/*
 * Drives the launcher menu through its consent dialogs and checks what the stored choice turns on.
 * Each test reads the consent flag straight from the app's shared preferences. It watches ads and
 * analytics through the log lines that the ad and tracker classes write, so each count assumes one
 * line for each show or send. Dialog lists grow across launches within one test, which is why
 * later checks count or index past the dialogs of earlier launches.
 */
package com.Ixnevel.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ConsentTest extends MenuTest {

    /**
     * Reads consent where the app keeps it. It is false when nothing has been written yet, as on a
     * fresh install.
     */
    private static boolean consent() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("frozenbubble", 0);
        return prefs.getBoolean("GDPR_ACCEPT", false);
    }

    /**
     * Brings the app to the accepted state: the first launch shows the policy, and its positive
     * button grants consent.
     */
    private static void accept() throws Exception {
        launch();
        click(dialogs("PRIVACY POLICY").get(0), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void acceptedConsentBringsOneInterstitialFromTheNextLaunch() throws Exception {
        launch();
        AlertDialog policy = dialogs("PRIVACY POLICY").get(0);
        // The policy cannot be cancelled, so the user has to choose.
        assertFalse(shadowOf(policy).isCancelable());
        click(policy, AlertDialog.BUTTON_POSITIVE);
        assertTrue(consent());
        // Consent given during a launch brings no interstitial on that same launch.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        launch();

        // The count is still 1, which means the second launch showed no new policy, since
        // dialogs() keeps every dialog shown during the test.
        assertEquals(1, dialogs("PRIVACY POLICY").size());
        List<ShadowLog.LogItem> shown = ShadowLog.getLogsForTag("InterstitialAd");
        assertEquals(1, shown.size());
        // Either ad network may serve the single interstitial.
        assertTrue(shown.get(0).msg.matches("shown: PLACEHOLDER_(ADMOB|FACEBOOK)_INTERSTITIAL_ID"));
    }

    @Test
    public void revokeClearsConsentAndCancelKeepsIt() throws Exception {
        accept();
        Activity menu = launch();

        // The region at 37% across and 5% down opens the revoke dialog while consent is held.
        tap(menu, 37, 5);
        click(dialogs("REVOKE CONSENT").get(0), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(consent());
        assertFalse(menu.isFinishing());

        tap(menu, 37, 5);
        // Index 1 is the dialog from the second tap. The first, already answered, stays in the
        // shown list.
        click(dialogs("REVOKE CONSENT").get(1), AlertDialog.BUTTON_POSITIVE);
        assertFalse(consent());
        assertTrue(menu.isFinishing());

        launch();
        // There are two policies: the one from accept() and a new one shown because consent was
        // cleared.
        assertEquals(2, dialogs("PRIVACY POLICY").size());
    }

    @Test
    public void analyticsSendsOneScreenViewAProcess() throws Exception {
        launch();
        // MenuTest clears the static mTracker only before each test, so these two launches share
        // it and only one hit is expected.
        launch();

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(1, hits.size());
        assertTrue(hits.get(0).msg.startsWith("PLACEHOLDER_TRACKING_ID MainActivity"));
    }
}
