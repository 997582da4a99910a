// Stand-in for the Batch SDK, whose push and inbox servers cannot be had: a small working replacement.
package com.batch.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Batch {
    static final String TAG = "Batch";

    private Batch() {
    }

    /** The one user this installation knows, changed through editor(). */
    public static final class User {
        private static String sInstallationID;
        static String sIdentifier;
        static final Map<String, Object> sAttributes = new LinkedHashMap<>();
        static final Map<String, Set<String>> sTags = new LinkedHashMap<>();

        private User() {
        }

        /** Made once, on first call. */
        public static synchronized String getInstallationID() {
            if (sInstallationID == null) {
                sInstallationID = UUID.randomUUID().toString();
            }
            return sInstallationID;
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }
    }

    public static final class Push {
        private Push() {
        }

        /** Stands for the system's permission prompt. */
        public static void requestNotificationPermission(Context context) {
            // Only logs; the real Batch SDK shows the system's notification permission prompt, so
            // nothing is asked or granted here.
            Log.i(TAG, "notification permission requested for " + context.getPackageName());
        }
    }

    public static final class Inbox {
        private Inbox() {
        }

        public static BatchInboxFetcher getFetcher(Context context, String identifier, String installationID) {
            return new BatchInboxFetcher(context, identifier, installationID);
        }
    }
}
