// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.function.Consumer;

/** The ad server's side: logs each request and answers later on the main looper, as over a network. */
public final class SASAdServer {
    private static final String TAG = "SASAdServer";

    private SASAdServer() {
    }

    /** Calls onAd, or onFailure when the device has no active network. */
    public static void request(Context context, String kind, SASAdPlacement placement, Runnable onAd,
                               Consumer<Exception> onFailure) {
        Log.i(TAG, "request " + kind + " " + placement);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        // No request leaves the device: the answer depends only on whether a network is connected,
        // unlike the SDK, which fetches the ad from its server.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                onAd.run();
            } else {
                onFailure.accept(new IOException("No active network: the ad could not be requested"));
            }
        });
    }
}
