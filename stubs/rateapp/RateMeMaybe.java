// Small working replacement for the RateMeMaybe rating library, which no registry serves: it
// counts launches in its own preferences and, once the minimums are met, asks for a rating.
package rateapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

public class RateMeMaybe {

    public interface OnRMMUserChoiceListener {
        void handlePositive();

        void handleNeutral();

        void handleNegative();
    }

    private static final String PREFS_NAME = "rate_me_maybe";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final FragmentActivity activity;
    private int minLaunchesUntilInitialPrompt, minDaysUntilInitialPrompt;
    private int minLaunchesUntilNextPrompt, minDaysUntilNextPrompt;
    private boolean runWithoutPlayStore;
    private OnRMMUserChoiceListener listener;
    private int icon;
    private String dialogMessage, dialogTitle, positiveBtn;

    public RateMeMaybe(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
                                  int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
        this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
        this.minDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
        this.minLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
        this.minDaysUntilNextPrompt = minDaysUntilNextPrompt;
    }

    public void setRunWithoutPlayStore(boolean runWithoutPlayStore) {
        this.runWithoutPlayStore = runWithoutPlayStore;
    }

    public void setAdditionalListener(OnRMMUserChoiceListener listener) {
        this.listener = listener;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setPositiveBtn(String positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    public void run() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, 0);
        if (prefs.getBoolean("dont_show_again", false)) return;
        if (!runWithoutPlayStore && !isPlayStoreInstalled()) return;

        long now = System.currentTimeMillis();
        int launches = prefs.getInt("launch_count", 0) + 1;
        long countStart = prefs.getLong("count_start", now);
        prefs.edit().putInt("launch_count", launches).putLong("count_start", countStart).apply();

        boolean promptedBefore = prefs.getBoolean("prompted_before", false);
        int minLaunches = promptedBefore ? minLaunchesUntilNextPrompt : minLaunchesUntilInitialPrompt;
        int minDays = promptedBefore ? minDaysUntilNextPrompt : minDaysUntilInitialPrompt;
        if (launches >= minLaunches && now - countStart >= minDays * DAY_MILLIS) {
            showDialog(prefs);
        }
    }

    private boolean isPlayStoreInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showDialog(final SharedPreferences prefs) {
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(positiveBtn, (dialog, which) -> {
                    prefs.edit().putBoolean("dont_show_again", true).apply();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                    if (listener != null) listener.handlePositive();
                })
                .setNeutralButton("Not now", (dialog, which) -> {
                    prefs.edit().putInt("launch_count", 0).putLong("count_start", System.currentTimeMillis())
                            .putBoolean("prompted_before", true).apply();
                    if (listener != null) listener.handleNeutral();
                })
                .setNegativeButton("Never", (dialog, which) -> {
                    prefs.edit().putBoolean("dont_show_again", true).apply();
                    if (listener != null) listener.handleNegative();
                })
                .show();
    }
}
