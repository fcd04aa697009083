/*
 * Shows the game's start menu as a full-screen view whose background image carries the buttons,
 * and routes taps by comparing touch coordinates against rectangles sized as percentages of the
 * screen. onCreate resets the mode flags, unlocks levels up to the current one, starts analytics,
 * and then does one of two things. If no privacy consent is stored, it asks for it. Once consent
 * is stored, it loads one interstitial ad from one of two networks and shows it as soon as it
 * arrives. Consent lives in the shared preferences file under a boolean key; the accept dialog
 * sets it, and the revoke dialog clears it and closes the screen.
 */
package com.Ixnevel.bubbleshooter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pool.shooter.game.R;

import rateapp.RateMeMaybe;

public class StartScreen extends FragmentActivity implements RateMeMaybe.OnRMMUserChoiceListener {

    public static final String PREFS_NAME = "frozenbubble";
    public Canvas canvasTop;
    Display display;
    int screenWidth, screenHeight;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int type = 0;
    DemoSurface demoSurface;
    private InterstitialAd faceinterstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAdmob;
    /**
     * Static, so the tracker is built once per process and later launches of this screen skip
     * analytics setup.
     */
    private static Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlobalData.arcadeflag = 0;
        GlobalData.puzzleflag = 0;

        // The screen size must be read before the surface is built, because its constructor sizes
        // every button from these two fields.
        display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        DemoSurface demoSurface = new DemoSurface(this);
        demoSurface.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
        setContentView(demoSurface);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Unlocking runs only when a level has been recorded; it then marks indexes 0 through the
        // active mode's current level as unlocked, so lockFlag needs at least current+1 entries.
        int lastlevelplayed = GameSettings.GameLevel;
        GlobalData.setLock(GlobalData.gamemode);
        if (lastlevelplayed != 0) {
            for (int i = 0; i <= GlobalData.GetCurrentLevel(GlobalData.gamemode); i++) {
                GlobalData.lockFlag[i] = true;
                demoSurface.isLockCoin(GlobalData.lockFlag[i]);
            }
        }

        trackGoogleAnalytics();

        // The key defaults to false, so a first launch always shows the consent dialog and loads
        // no ad during that run.
        boolean isGDPRAccepted = prefs.getBoolean("GDPR_ACCEPT", false);

        if (!isGDPRAccepted) CreateGDPRDialog();
        else
        {
            // Math.random returns a value in [0,1), so AdMob is picked when it lands at or below
            // 0.5, slightly more than half the time; only one network is asked per launch.
            if (Math.random() <= 0.5) loadInterstitialAdMob();
            else loadFaceInterstitialAd();
        }
    }

    /**
     * The dialog can't be cancelled and has only an accept button, so the menu behind it stays
     * blocked until the user agrees. Accepting stores the flag but loads no ad; that waits for the
     * next onCreate.
     */
    private void CreateGDPRDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("PRIVACY POLICY");

        alertDialogBuilder
                .setMessage("By selecting 'ACCEPT' you confirm that you have read the privacy policy and agree to it. You can revoke your consent later in the options menu.")
                .setCancelable(false)
                .setPositiveButton("ACCEPT",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        SharedPreferences.Editor editorTemp = getSharedPreferences(PREFS_NAME,
                                Context.MODE_PRIVATE).edit();
                        editorTemp.putBoolean("GDPR_ACCEPT", true);
                        editorTemp.apply();

                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Shows the ad the moment it loads. On error the ad object is destroyed and the message
     * logged; the other callbacks ignore their events.
     */
    private void loadFaceInterstitialAd() {
        faceinterstitialAd = new InterstitialAd(this, getString(R.string.FacebookInterstitial));
        faceinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                faceinterstitialAd.destroy();
                Log.v("interstitialAd", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                faceinterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Initiate the request to load the ad.
        faceinterstitialAd.loadAd();
    }

    /**
     * Shows the ad directly from onAdLoaded; no other ad event is handled here.
     */
    public void loadInterstitialAdMob() {

        interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAdmob.setAdUnitId(getString(R.string.AdMobInterstitial));
        interstitialAdmob.loadAd(new AdRequest.Builder().build());

        interstitialAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAdmob.show();
            }
        });
    }

    /**
     * Callbacks from the rating prompt configured in rateThisApp; each choice is received and
     * ignored.
     */
    @Override
    public void handlePositive() {

    }

    @Override
    public void handleNeutral() {

    }

    @Override
    public void handleNegative() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back reaches the superclass, which tracks it so that onBackPressed runs on its
        // release; every other key is left unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }

    /**
     * Registers this activity as the prompt's extra listener, so the user's answer reaches the
     * three handlers above, then runs the prompt.
     */
    private void rateThisApp() {

        RateMeMaybe rmm = new RateMeMaybe(this);

        rmm.setPromptMinimums(2, 0, 1, 0);
        rmm.setRunWithoutPlayStore(false);
        rmm.setAdditionalListener(this);
        rmm.setIcon(R.drawable.icon);
        rmm.setDialogMessage("It would be great if you took a moment to rate this app. This message will appear until you review this App! Please provide your review to help us giving the correct support.");
        rmm.setDialogTitle("Rate Puzzle");
        rmm.setPositiveBtn("Rate me");
        rmm.run();
    }

    /**
     * Opens the store page in whichever app handles view intents for that address.
     */
    private void RateGame() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pool.shooter.game"));
        startActivity(browserIntent);
    }

    /**
     * Sends a plain-text subject and link through the system chooser, so the user picks the target
     * app.
     */
    private void ShareGame() {

        String shareTitle = "Billiard Shoot Balls";
        String shareBody = "https://play.google.com/store/apps/details?id=com.pool.shooter.game";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Select app..."));
    }

    private void MoreGames() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
        startActivity(browserIntent);
    }

    private void PrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.publisher.example/privacypolicy"));
        startActivity(browserIntent);
    }

    /**
     * Unlike the consent dialog, this one can be cancelled. Revoking writes false to the consent
     * key and finishes the activity, so the next launch of this screen asks for consent again
     * before any ad loads.
     */
    private void RevokePolicy() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("REVOKE CONSENT");

        alertDialogBuilder
                .setMessage("If you revoke your consent, your user license for the application will be canceled automatically.")
                .setCancelable(true)
                .setPositiveButton("REVOKE",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {


                        SharedPreferences.Editor editorTemp = getSharedPreferences(PREFS_NAME,
                                Context.MODE_PRIVATE).edit();
                        editorTemp.putBoolean("GDPR_ACCEPT", false);
                        editorTemp.apply();

                        finish();
                    }
                })
                .setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    private void trackGoogleAnalytics() {
        // The body runs only while the static tracker is null, so the screen-view hit is sent once
        // per process rather than on every onCreate.
        if (mTracker == null) {
            Log.i("GaV4", "Configuring analytics");
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getString(R.string.google_analytics_tracking_id));
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAutoActivityTracking(true);
            mTracker.setScreenName("MainActivity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onBackPressed() {
        // Brings up the launcher first so the app leaves the foreground, then lets the superclass
        // finish this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only the Facebook ad needs an explicit destroy here; the null check covers launches that
        // chose AdMob or never loaded an ad.
        if (faceinterstitialAd != null) faceinterstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * The menu view draws only its background image, whose artwork shows the buttons, and keeps
     * each button's hit rectangle as integer pixel fields.
     */
    public class DemoSurface extends SurfaceView {

        private Bitmap txt;
        int txtH, txtW, paintX, PaintY, paintTxtX, paintTxtY;

        private Bitmap txt1;
        int txtH1, txtW1, paintX1, PaintY1, paintTxtX1, paintTxtY1;

        private Bitmap txt2;
        int txtH2, txtW2, paintX2, PaintY2, paintTxtX2, paintTxtY2;

        int shareX, shareY, shareW, shareH;
        int rateX, rateY, rateW, rateH;
        int closeX, closeY, closeW, closeH;
        int privX, privY, privW, privH;
        int revokeX, revokeY, revokeW, revokeH;

        int width, height;
        int txtwe, txtHe;

        public DemoSurface(Context context) {
            super(context);

            // SurfaceView skips onDraw by default; clearing the flag lets the background and
            // onDraw run as they would for an ordinary view.
            setWillNotDraw(false);
            setBackgroundResource(R.drawable.menunewgameexit);

            // Integer math truncates each percentage: on a 1080x1920 screen this box is 432 px
            // wide and 172 px high, starting at x 75, y 1689.
            txtH1 = screenHeight * 9 / 100;
            txtW1 = screenWidth * 40 / 100;
            paintTxtX1 = screenWidth * 7 / 100;
            paintTxtY1 = screenHeight * 88 / 100;
            txt1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.trans);

            // in order to fit image to specific size
            txt1 = Bitmap.createScaledBitmap(txt1, txtW1, txtH1, true);

            // This box starts at half the width and is 60 percent wide, so it extends past the
            // right edge and only its on-screen part can be touched; on 1080x1920 that is x 540 to
            // 1187 and y 1728 to 1881.
            txtH = screenHeight * 8 / 100;
            txtW = screenWidth * 60 / 100;
            paintTxtX = screenWidth * 50 / 100;
            paintTxtY = screenHeight * 90 / 100;
            txt = BitmapFactory.decodeResource(this.getResources(), R.drawable.trans);
            txt = Bitmap.createScaledBitmap(txt, txtW, txtH, true);

            // The top-row boxes sit from 1 to 8 percent down: privacy on the left, revoke beside
            // it and close on the right; none of the boxes set here overlap.
            closeW = screenWidth * 15 / 100;
            closeH = screenHeight * 7 / 100;
            closeX = screenWidth * 85 / 100;
            closeY = screenHeight * 1 / 100;

            privW = screenWidth * 30 / 100;
            privH = screenHeight * 7 / 100;
            privX = screenWidth * 1 / 100;
            privY = screenHeight * 1 / 100;

            revokeW = screenWidth * 30 / 100;
            revokeH = screenHeight * 7 / 100;
            revokeX = screenWidth * 32 / 100;
            revokeY = screenHeight * 1 / 100;

            // Rate and share sit at the lower-left and lower-right corners, 70 to 85 percent down.
            rateW = screenWidth * 15 / 100;
            rateH = screenHeight * 15 / 100;
            rateX = screenWidth * 1 / 100;
            rateY = screenHeight * 70 / 100;

            shareW = screenWidth * 15 / 100;
            shareH = screenHeight * 15 / 100;
            shareX = screenWidth * 85 / 100;
            shareY = screenHeight * 70 / 100;

        }

        /**
         * Returns a transparent image for an unlocked level and the lock-coin image otherwise,
         * decoding a fresh bitmap on each call.
         */
        public Bitmap isLockCoin(boolean flag) {
            return flag ? BitmapFactory.decodeResource(getResources(), R.drawable.trans) : BitmapFactory.decodeResource(getResources(), R.drawable.levellockcoin);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            super.onDraw(canvas);

        }

        @Override

        public boolean onTouchEvent(MotionEvent event) {
            // Each region test is separate, with no else between them. Every box excludes its top
            // edge and includes its bottom, while it includes its left edge and excludes its
            // right.
            final float x = event.getX();
            final float y = event.getY();

            if (y > paintTxtY && y <= paintTxtY + txtH && x >= paintTxtX && x < (paintTxtX + txtW)) {
                postInvalidate();
                // Sets arcade mode 6 in the shared globals before starting the game, then finishes
                // so Back from the game doesn't return to this menu.
                GlobalData.arcadeflag = 1;
                GlobalData.gamemode = 6;
                Intent intent = new Intent(StartScreen.this, FrozenBubble.class);
                StartScreen.this.startActivity(intent);
                finish();
            }

            if (y > paintTxtY1 && y <= paintTxtY1 + txtH1 && x >= paintTxtX1 && x < (paintTxtX1 + txtW1)) {
                MoreGames();
            }

            if (y > privY && y <= privY + privH && x >= privX && x < (privX + privW)) {
                PrivacyPolicy();
            }

            if (y > revokeY && y <= revokeY + revokeH && x >= revokeX && x < (revokeX + revokeW)) {
                RevokePolicy();
            }

            if (y > closeY && y <= closeY + closeH && x >= closeX && x < (closeX + closeW)) {
                // Leaves the same way onBackPressed does: the launcher comes up first, then this
                // activity finishes.
                type = 2;
                Log.i("Info", "Returning window Info !!");
                postInvalidate();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }

            if (y > rateY && y <= rateY + rateH && x >= rateX && x < (rateX + rateW)) {
                RateGame();
            }

            if (y > shareY && y <= shareY + shareH && x >= shareX && x < (shareX + shareW)) {
                ShareGame();
            }

            // Passes the event on, so the return value is whatever SurfaceView reports.
            return super.onTouchEvent(event);
        }
    }
}
