// Stand-in for Google Mobile Ads, an ad service: it answers from the request alone.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;

/** A banner of an ad unit; loads answer later on the main looper, as over a network. */
public class AdManagerAdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize[] mAdSizes;
    private AdListener mAdListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        mAdSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /** Fails when the device has no active network. */
    public void loadAd(AdManagerAdRequest request) {
        Log.i("AdManagerAdView", "request " + mAdUnitId + " " + Arrays.toString(mAdSizes) + " " + request);
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                // Reports success whenever the device is online and draws no ad; the real view
                // fetches and renders a creative from the ad server.
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(new LoadAdError("No active network: the ad could not be requested"));
            }
        });
    }
}
