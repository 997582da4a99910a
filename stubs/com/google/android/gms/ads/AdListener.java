// Stand-in for Google Mobile Ads, an ad service: it answers from the request alone.
package com.google.android.gms.ads;

/** Hears how an ad load ended. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
