/*
 * Runs the game's start menu: a full-screen view whose invisible, screen-relative touch rectangles
 * start the game, open store or policy pages, share the game, revoke consent or leave to the home
 * screen. onCreate resets the mode flags, unlocks stored levels, sets up analytics once per
 * process and runs the rate prompt. It then either shows the consent dialog or loads one
 * interstitial ad, which shows itself as soon as it loads. Consent is kept under the "GDPR_ACCEPT"
 * key in the PREFS_NAME preferences, which the consent and revoke dialogs write.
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

import com.dexprotector.annotations.ClassEncryption;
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

@ClassEncryption
public class StartScreen1 extends FragmentActivity implements RateMeMaybe.OnRMMUserChoiceListener{

	/**
	 * Display height and width in pixels, set in onCreate; every DemoSurface hit rectangle is a
	 * percentage of these. The close button sets type to 2.
	 */
	int h, w, type = 0;
	private com.google.android.gms.ads.InterstitialAd interstitialAdmob;
	private InterstitialAd faceinterstitialAd;
	/**
	 * Static, so it outlives recreated activities within the process and trackGoogleAnalytics
	 * configures it at most once.
	 */
	private static Tracker mTracker;
	public static String PACKAGE_NAME;
	DemoSurface demoSurface;
	public static final String PREFS_NAME = "frozenbubble";
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	Display d;
	/**
	 * Static reference to the latest created instance, assigned in onCreate.
	 */
	public static StartScreen1 m_activityMain;
	private SharedPreferences prefs;
	public Canvas canvasTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both flags are cleared each time the menu is created; the play button sets arcadeflag to
		// 1 again before launching the game.
		GlobalData.arcadeflag = 0;
		GlobalData.puzzleflag = 0;
		// h and w must be read before DemoSurface is built, because its constructor computes all
		// button rectangles from them.
		d = getWindowManager().getDefaultDisplay();
		h = d.getHeight();
		w = d.getWidth();

		DemoSurface demoSurface = new DemoSurface(this);
		demoSurface.setLayoutParams(new ViewGroup.LayoutParams(w, h));
		setContentView(demoSurface);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int lastlevelplayed = GameSettings.GameLevel;

		GlobalData.setLock(GlobalData.gamemode);


		// When a level has been recorded, flags 0 through the current level inclusive are set,
		// e.g. current level 3 marks indices 0, 1, 2 and 3.
		if (lastlevelplayed != 0)
		{
			for (int i = 0; i <= GlobalData.GetCurrentLevel(GlobalData.gamemode); i++)
			{
				GlobalData.lockFlag[i] = true;
				demoSurface.isLockCoin(GlobalData.lockFlag[i]);
			}
		}

		m_activityMain = this;

		trackGoogleAnalytics();

		// Rate app
		rateThisApp();

		// GDPR Check
		boolean isGDPRAccepted = sp.getBoolean("GDPR_ACCEPT", false);
		// Without stored consent, no ad is requested on this launch; accepting only stores the
		// flag, so ads begin at the next onCreate.
		if (!isGDPRAccepted) {
			CreateGDPRDialog();
		}
		else {
			// Math.random returns a value in [0, 1), so each network is picked about half the
			// time.
			if (Math.random() <= 0.5)
				loadInterstitialAdMob();
			else
				loadFaceInterstitialAd();
		}
	}

	private void CreateGDPRDialog() {
		// Not cancelable, so only ACCEPT closes it; there is no decline button.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("PRIVACY POLICY");

		// set dialog message
		alertDialogBuilder
				.setMessage("By selecting 'ACCEPT' you confirm that you have read the privacy" +
						" policy and agree to it. You can revoke your consent later in the options menu.")
				.setCancelable(false)
				.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Refresh game settings
						SharedPreferences.Editor editorTemp = getSharedPreferences(PREFS_NAME,
								Context.MODE_PRIVATE).edit();

						// Store
						editorTemp.putBoolean("GDPR_ACCEPT", true);
						// apply writes the flag to disk asynchronously, so onClick does not block.
						editorTemp.apply();

						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Builds a new ad object on each call; onAdLoaded shows it at once, and on error it is
	 * destroyed and the message logged.
	 */
	private void loadFaceInterstitialAd() {
		faceinterstitialAd = new InterstitialAd(this, getString(R.string.FacebookInterstitial));
		// Set listeners for the Interstitial Ad
		faceinterstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Destroyed here on failure; onDestroy also destroys it whenever the field is
				// non-null.
				faceinterstitialAd.destroy();
				Log.v("interstitialAd", adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Show the ad when it's done loading.
				faceinterstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});

		// start load the ad
		faceinterstitialAd.loadAd();
	}

	/**
	 * The listener shows the interstitial the moment it reports loaded, over the menu.
	 */
	public void loadInterstitialAdMob() {
		interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAdmob.setAdUnitId(getString(R.string.AdMobInterstitial));

		// Begin loading your interstitial.
		interstitialAdmob.loadAd(new AdRequest.Builder().build());
		interstitialAdmob.setAdListener(new AdListener() {
			// If this method is called, we know that the ad has loaded
			// successfully. therefore, we'll show the ad now.
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitialAdmob.show();
			}
		});
	}

	// Asks the user to rate the app once the prompt minimums are reached
	private void rateThisApp() {
		RateMeMaybe rmm = new RateMeMaybe(this);
		rmm.setPromptMinimums(2, 0, 1, 0);
		rmm.setRunWithoutPlayStore(false);
		// Registers this activity so the handlePositive, handleNeutral and handleNegative
		// callbacks receive the user's choice.
		rmm.setAdditionalListener(this);
		rmm.setIcon(R.drawable.icon);
		rmm.setDialogMessage("It would be great if you took a moment to rate this app." +
				" This message will appear until you review this App!" +
				" Please provide your review to help us giving the correct support.");
		rmm.setDialogTitle("Rate me Please!");
		rmm.setPositiveBtn("Rate me Please!");
		rmm.run();
	}
	
	/**
	 * The user's choice in the rate dialog needs no handling here, so all three callbacks are
	 * empty.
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
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Only the network-ad object is released here; the AdMob interstitial is left as is.
		if (faceinterstitialAd != null) faceinterstitialAd.destroy();
		super.onDestroy();
	}


	private void RateGame() {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pool.shooter.game"));
		startActivity(browserIntent);
	}

	/**
	 * The chooser lets the user pick the target app; the subject and body are sent as plain text.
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

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=6738272163199307082"));
		startActivity(browserIntent);
	}

	private void PrivacyPolicy() {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.privacy.example/privacypolicy"));
		startActivity(browserIntent);
	}

	/**
	 * Cancelable with a CANCEL button; REVOKE stores false and finishes the activity, so the
	 * consent dialog reappears on the next onCreate.
	 */
	private void RevokePolicy() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("REVOKE CONSENT");

		// set dialog message
		alertDialogBuilder
				.setMessage("If you revoke your consent, your user license for the application will be canceled automatically.")
				.setCancelable(true)
				.setPositiveButton("REVOKE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Refresh game settings
						SharedPreferences.Editor editorTemp = getSharedPreferences(PREFS_NAME,
								Context.MODE_PRIVATE).edit();

						// Store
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

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	private void trackGoogleAnalytics() {
		// The null check keeps repeated onCreate calls from adding trackers or sending the screen
		// view again.
		if (mTracker == null) {
			Log.i("GaV4", "Configuring analytics");
			GoogleAnalytics ga = GoogleAnalytics.getInstance( this );
			mTracker = ga.newTracker( getString( R.string.google_analytics_tracking_id ) );
			mTracker.enableAdvertisingIdCollection( true );
			mTracker.enableAutoActivityTracking( true );
			mTracker.setScreenName( "MainActivity" );
			mTracker.send( new HitBuilders.ScreenViewBuilder().build() );

		}
	}

	/**
	 * SurfaceView used as an ordinary view: onDraw only calls super, so the buttons the user sees
	 * come from the background drawable and the fields below define matching invisible hit boxes.
	 */
	public class DemoSurface extends SurfaceView {
		int width, height, paintTxtX1, paintTxtY1, txtW1, txtH1, paintTxtX,
				paintTxtY, txtW, txtH, txtwe, txtHe, paintTxtX2, paintTxtY2,
				txtW2, txtH2, paintX, PaintY, paintX1, PaintY1, paintX2,
				PaintY2;
		private Bitmap txt, txt1, txt2;
		int closeX, closeY, closeW, closeH,
				privX, privY, privW, privH,
				revokeX, revokeY, revokeW, revokeH,
				rateX, rateY, rateW, rateH,
				shareX, shareY, shareW, shareH;

				public DemoSurface(Context context) {
			super(context);

			// SurfaceView skips drawing by default; this clears that so the background and onDraw
			// are drawn.
			setWillNotDraw(false);

			setBackgroundResource(R.drawable.menunewgameexit);

			// Integer percentages truncate. On a 1080x1920 display the more-games box is 432x172
			// at (75, 1689), and the play box starts at (540, 1728) and is 648x153, so it reaches
			// past the right edge.
			txtH1 = (h * 9) / 100;
			txtW1 = (w * 40) / 100;

			paintTxtX1 = (w * 7) / 100;
			paintTxtY1 = (h * 88) / 100;
			txt1 = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
			txt1 = Bitmap.createScaledBitmap(txt1, txtW1, txtH1, true);

			txtH = (h * 8) / 100;
			txtW = (w * 60) / 100;

			paintTxtX = (w * 50) / 100;
			paintTxtY = (h * 90) / 100;
			txt = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
			txt = Bitmap.createScaledBitmap(txt, txtW, txtH, true);
			// On 1080x1920: close spans x 918 to 1080 and y 19 to 153; privacy x 10 to 226; revoke
			// x 237 to 453; rate x 10 to 172 and y 1344 to 1632; share x 918 to 1080.
			closeW = (w * 15)/100;
			closeH = (h * 7)/100;
			closeX = (w * 85)/100;
			closeY = (h * 1)/100;
			privW = (w * 20)/100;
			privH = (h * 7)/100;
			privX = (w * 1)/100;
			privY = (h * 1)/100;
			revokeW = (w * 20)/100;
			revokeH = (h * 7)/100;
			revokeX = (w * 22)/100;
			revokeY = (h * 1)/100;
			rateW = (w * 15)/100;
			rateH = (h * 15)/100;
			rateX = (w * 1)/100;
			rateY = (h * 70)/100;
			shareW = (w * 15)/100;
			shareH = (h * 15)/100;
			shareX = (w * 85)/100;
			shareY = (h * 70)/100;

		}

		/**
		 * Decodes a fresh bitmap on each call: the transparent image for true, the lock-coin image
		 * for false.
		 */
		public Bitmap isLockCoin(boolean flag) {
			if (flag)
				return BitmapFactory.decodeResource(getResources(),
						R.drawable.trans);
			else
				return BitmapFactory.decodeResource(getResources(),
						R.drawable.levellockcoin);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}

		/**
		 * Each motion event, of any action type, is tested against every rectangle in turn with no
		 * early return. The top edge is exclusive and the bottom inclusive, while the left edge is
		 * inclusive and the right exclusive.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// Play button
			if ((y > paintTxtY) && (y <= (paintTxtY + txtH))) {
				if ((x >= paintTxtX) && (x < (paintTxtX + txtW))) {
					postInvalidate();
					GlobalData.arcadeflag = 1;
					// Mode values are set before startActivity; finish then removes the menu from
					// the back stack.
					GlobalData.gamemode = 6;
					Intent intent = new Intent(StartScreen1.this, FrozenBubble.class);
					startActivity(intent);
					finish();
				}
			}

			// More games
			if ((y > paintTxtY1) && (y <= (paintTxtY1 + txtH1))) {
				if ((x >= paintTxtX1) && (x < (paintTxtX1 + txtW1))) {
					MoreGames();
				}
			}

			//Privacy Policy
			if ((y > privY) && (y <= (privY + privH))) {
				if ((x >= privX) && (x < (privX + privW))) {
					PrivacyPolicy();
				}
			}

			//Revoke Consent
			if ((y > revokeY) && (y <= (revokeY + revokeH))) {
				if ((x >= revokeX) && (x < (revokeX + revokeW))) {
					RevokePolicy();
				}
			}

			//// Close Button:
			if ((y > closeY) && (y <= (closeY + closeH))) {
				if ((x >= closeX) && (x < (closeX + closeW))) {
					// Sends the app to the home screen and closes the menu rather than just
					// finishing, so the task goes to the background.
					type = 2;
					Log.i("Info", "Returning window Info !!");
					postInvalidate();

					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();

				}
			}

			//Rate Button
			if ((y > rateY) && (y <= (rateY + rateH))) {
				if ((x >= rateX) && (x < (rateX + rateW))) {
					RateGame();
				}
			}

			//Share Button
			if ((y > shareY) && (y <= (shareY + shareH))) {
				if ((x >= shareX) && (x < (shareX + shareW))) {
					ShareGame();
				}
			}

			// The result of the base handler is returned whether or not a rectangle matched.
			return super.onTouchEvent(event);
		}

	}

	@Override
	public void onBackPressed() {
		// Opens the home screen first; super then finishes the activity as the default back action
		// does.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Only Back reaches super, which tracks it so that onBackPressed runs on its release;
		// every other key is left unhandled.
		return key == KeyEvent.KEYCODE_BACK && super.onKeyDown(key, event);
	}
}
