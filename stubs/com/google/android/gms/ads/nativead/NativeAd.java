// Stand-in for Google Mobile Ads, an ad service: it answers from the request alone.
package com.google.android.gms.ads.nativead;

import android.net.Uri;

/** A native ad; only its image type is used here. */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
