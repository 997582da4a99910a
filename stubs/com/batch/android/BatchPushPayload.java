// Stand-in for the Batch SDK, whose push and inbox servers cannot be had: a small working replacement.
package com.batch.android;

import android.content.Context;

/** The push behind an inbox notification. */
public class BatchPushPayload {
    private final String mBigPictureURL;

    BatchPushPayload(String bigPictureURL) {
        mBigPictureURL = bigPictureURL;
    }

    public boolean hasBigPicture() {
        return mBigPictureURL != null;
    }

    public String getBigPictureURL(Context context) {
        // Ignores context; the real SDK adapts the URL to the screen.
        return mBigPictureURL;
    }

    public static class ParsingException extends Exception {
        public ParsingException(String message) {
            super(message);
        }
    }
}
