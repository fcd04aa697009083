// Stand-in for Audience Network's interstitial (com.facebook.ads): no ad network is reached.
// loadAd answers later on the main looper, as a network would; show() opens nothing and logs.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Always reports a load and never calls onError, unlike the real SDK, which fetches an ad
        // and can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded(this);
        });
    }

    public void show() {
        Log.i("InterstitialAd", "shown: " + placementId);
    }

    public void destroy() {
        adListener = null;
    }
}
