/*
 * Registers the channel that pushes are posted to, at default importance, through the system
 * NotificationManager. NotificationChannel needs API 26 or later, and creating it again with the
 * same id keeps a single channel.
 */
package com.zenmevan.android.nativeModule.batch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notification channel, which Batch pushes are posted to.
 */
public class BatchHelper {
    public static final String CHANNEL_ID = "notifications";
    public static final String CHANNEL_NAME = "Notifications";

    public static void createNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
