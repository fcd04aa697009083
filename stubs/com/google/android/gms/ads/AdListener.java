// Stand-in for AdMob's ad listener (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
