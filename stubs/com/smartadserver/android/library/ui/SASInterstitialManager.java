// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.util.Log;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdServer;
import com.smartadserver.android.library.model.SASAdStatus;

/** Loads one full-screen ad for a placement and shows it over the given activity. */
public class SASInterstitialManager {
    private final Context mContext;
    private final SASAdPlacement mPlacement;
    private InterstitialListener mInterstitialListener;
    private SASAdStatus mAdStatus = SASAdStatus.NOT_AVAILABLE;

    public SASInterstitialManager(Context context, SASAdPlacement placement) {
        mContext = context;
        mPlacement = placement;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        mInterstitialListener = listener;
    }

    /** Returns at once with the status LOADING; the listener hears later. */
    public void loadAd() {
        mAdStatus = SASAdStatus.LOADING;
        SASAdServer.request(mContext, "interstitial", mPlacement, () -> {
            mAdStatus = SASAdStatus.READY;
            mInterstitialListener.onInterstitialAdLoaded(this, new SASAdElement());
        }, e -> {
            mAdStatus = SASAdStatus.NOT_AVAILABLE;
            mInterstitialListener.onInterstitialAdFailedToLoad(this, e);
        });
    }

    public SASAdStatus getAdStatus() {
        return mAdStatus;
    }

    /** Shows a ready ad once. */
    public void show() {
        if (mAdStatus != SASAdStatus.READY) {
            mInterstitialListener.onInterstitialAdFailedToShow(this, new IllegalStateException("No ad is ready"));
            return;
        }
        mAdStatus = SASAdStatus.NOT_AVAILABLE;
        // Nothing is displayed: the stub only logs and reports the ad as shown, unlike the SDK,
        // which opens the ad full screen. onInterstitialAdDismissed is never called.
        Log.i("SASInterstitialManager", "shown over " + mContext);
        mInterstitialListener.onInterstitialAdShown(this);
    }

    public interface InterstitialListener {
        void onInterstitialAdLoaded(SASInterstitialManager manager, SASAdElement adElement);

        void onInterstitialAdFailedToLoad(SASInterstitialManager manager, Exception e);

        void onInterstitialAdShown(SASInterstitialManager manager);

        void onInterstitialAdFailedToShow(SASInterstitialManager manager, Exception e);

        void onInterstitialAdClicked(SASInterstitialManager manager);

        void onInterstitialAdDismissed(SASInterstitialManager manager);

        void onInterstitialAdVideoEvent(SASInterstitialManager manager, int videoEvent);
    }
}
