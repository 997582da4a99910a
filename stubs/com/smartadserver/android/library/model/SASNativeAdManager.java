// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.model;

import android.content.Context;

/** Loads one native ad for a placement. */
public class SASNativeAdManager {
    private final Context mContext;
    private final SASAdPlacement mPlacement;
    private NativeAdListener mNativeAdListener;

    public SASNativeAdManager(Context context, SASAdPlacement placement) {
        mContext = context;
        mPlacement = placement;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        mNativeAdListener = listener;
    }

    /** Returns at once; the listener hears later. */
    public void loadNativeAd() {
        SASAdServer.request(mContext, "native", mPlacement,
                () -> mNativeAdListener.onNativeAdLoaded(new SASNativeAdElement(mPlacement)),
                e -> mNativeAdListener.onNativeAdFailedToLoad(e));
    }

    public interface NativeAdListener {
        void onNativeAdLoaded(SASNativeAdElement adElement);

        void onNativeAdFailedToLoad(Exception e);
    }
}
