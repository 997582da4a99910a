// Stand-in for Firebase Installations and Play services Tasks, a token service that cannot be had here.
package com.google.firebase.installations;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/** Gives this installation an auth token, made at random. */
public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private String mToken;

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    /** The token made before, or a new one when there is none or forceRefresh is true. */
    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        Log.i("FirebaseInstallations", "token asked, forceRefresh " + forceRefresh);
        if (mToken == null || forceRefresh) {
            // The token is a random UUID made on the device, unlike Firebase, which fetches a
            // signed auth token from its servers.
            mToken = UUID.randomUUID().toString();
        }
        return new Task<>(new InstallationTokenResult(mToken));
    }
}
