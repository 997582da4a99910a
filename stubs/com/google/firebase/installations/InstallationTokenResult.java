// Stand-in for Firebase Installations and Play services Tasks, a token service that cannot be had here.
package com.google.firebase.installations;

/**
 * Unlike the Firebase class, this stub carries no token timestamps.
 */
public class InstallationTokenResult {
    private final String mToken;

    InstallationTokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
