/*
 * Base for the menu tests: each test gets a clean start, plus helpers that act as a launcher and
 * as a user. launch() always resolves the activity through the manifest's launcher entry, so the
 * tests follow whichever activity is declared there. Each launch builds a new activity in the same
 * process, which is how later launches see state left by earlier ones. The main looper is drained
 * after every launch, tap and click, so work the menu posts, such as ad loads, has run before a
 * test checks anything.
 */
package com.Ixnevel.bubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the menu as a phone's launcher does and taps it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class MenuTest {

    /** Each test is a new process: the statics that the menus keep start afresh. */
    @Before
    public void newProcess() throws Exception {
        // Statics outlive activities, so without these resets a value set in one test would carry
        // into the next.
        GameSettings.GameLevel = 0;
        GlobalData.gamemode = 0;
        // The target is null because mTracker is static. Clearing it lets the first launch of each
        // test send a screen view again, as ConsentTest expects.
        Field tracker = StartScreen1.class.getDeclaredField("mTracker");
        tracker.setAccessible(true);
        tracker.set(null, null);
    }

    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds the package's launcher activity the way a phone's home screen would pick it.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // The launcher intent goes along so the activity sees the same intent as on a real launch.
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity menu = Robolectric.buildActivity(activity, main.setClassName(main.getPackage(), launcher.activityInfo.name))
                .setup().get();
        idle();
        return menu;
    }

    static void idle() {
        // Runs every task already posted to the main looper, such as the load callbacks of the
        // interstitial ads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View surface(Activity menu) {
        // The menu's own view is the first child of the content frame. The tests treat it as both
        // the touch target and the full-screen surface.
        return ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A tap at integer percentages of the display, as the menu measures its regions. */
    static void tap(Activity menu, int xPercent, int yPercent) {
        android.view.Display display = menu.getWindowManager().getDefaultDisplay();
        // For example, on a 480 by 800 display, tap(menu, 75, 94) lands at 360, 752. Only a down
        // event is sent; no up follows it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                display.getWidth() * xPercent / 100f, display.getHeight() * yPercent / 100f, 0);
        // The event is dispatched to the surface view directly, not through the window.
        surface(menu).dispatchTouchEvent(down);
        idle();
    }

    static List<AlertDialog> dialogs(String title) {
        List<AlertDialog> found = new ArrayList<>();
        // getShownDialogs keeps every dialog shown since the test began, in order, so dialogs from
        // earlier launches stay in the result.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf keeps a dialog with no title from throwing: its title becomes the
            // text null.
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }

    static void click(AlertDialog dialog, int which) {
        // getButton gives a button only once the dialog has been created, which being shown
        // ensures. The idle then lets the click's posted work run.
        dialog.getButton(which).performClick();
        idle();
    }
}
