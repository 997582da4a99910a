/*
 * Exposes push notification features to JavaScript as the React Native module "Notifications",
 * backed by the Batch SDK, Firebase Installations and one private SharedPreferences file. That
 * file holds the local opt-in flag, one thema_ boolean per push_optins entry, and one string set
 * for each other collection; tag changes are written there before being sent to Batch. The inbox
 * works in steps: inbox_fetchNotificationsForUserIdentifier creates the fetcher and fills
 * historic, inbox_fetchMoreNotifications appends to it, and the mark-as-read calls look items up
 * by their index in historic. Lifecycle and new-intent callbacks keep the latest intent carrying a
 * batchPushPayload, and getInitialNotification returns it to JS.
 */
package com.zenmevan.android.nativeModule.batch;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.batch.android.Batch;
import com.batch.android.BatchInboxFetcher;
import com.batch.android.BatchInboxNotificationContent;
import com.batch.android.BatchPushPayload;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class NotificationsModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {
    private Intent initIntent;
    /**
     * Latest intent seen with a batchPushPayload bundle; set by getInitialNotification,
     * onHostResume or onNewIntent, and never reset to null here.
     */
    private Intent initialNotificationIntent;
    /**
     * Name of the Batch user attribute; the local preference uses the separate literal key
     * "IS_OPTIN".
     */
    private final String IS_OPTIN = "is_optin";
    /**
     * Collection whose entries are stored as thema_-prefixed booleans rather than as a string set.
     */
    private final String THEMA_PUSH_OPTIN = "push_optins";
    private final String NOTIFICATION_PREFERENCES = "NotificationPreferences";
    private final String THEMA_PREFIX = "thema_";
    private static final String TAG = "NotificationsModule";
    private final int MAX_NOTIFICATIONS_COUNT = 100;
    /**
     * Notifications in the order they were handed to JS across fetches; indexes given to
     * inboxMarkNotificationAsRead point into this list.
     */
    private List<BatchInboxNotificationContent> historic = new ArrayList<>();

    /**
     * Until inbox_fetchNotificationsForUserIdentifier sets this, mark-as-read calls are skipped
     * and fetch-more rejects.
     */
    private BatchInboxFetcher inboxFetcher = null;




    public NotificationsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering both listeners lets onHostResume and onNewIntent capture notification
        // intents.
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "Notifications";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    /**
     * A choice already stored for this thema wins, so isSubscribe only applies the first time. For
     * example, with thema_sport stored as false, updateSegments("sport", true) keeps it false and
     * removes the tag from push_optins in Batch.
     */
    @ReactMethod
    public void updateSegments(String thema, Boolean isSubscribe) {
        SharedPreferences pref = getNotificationPreferences();
            Boolean newSubscriptionStatus = pref.contains(THEMA_PREFIX + thema) ? pref.getBoolean(THEMA_PREFIX + thema, false) : isSubscribe;
            subsribeToSegmentInCollection(thema, newSubscriptionStatus, THEMA_PUSH_OPTIN);

    }

    @ReactMethod
    public void pushToken(Promise promise) {
        // forceRefresh true asks for a fresh token rather than a cached one. The promise rejects
        // when the task fails or yields no result.
        FirebaseInstallations.getInstance().getToken(/* forceRefresh */true)
                .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            promise.resolve(task.getResult().getToken());
                        } else {
                            promise.reject("Unable to get Installation auth token");
                        }
                    }
                });
    }

    @ReactMethod
    public void optin() {
        // The flag saved here is what hasPushPermission resolves; the Batch user attribute
        // is_optin mirrors it.
        saveNotificationOptInState(true);
        Batch.User.editor()
                .setAttribute(IS_OPTIN, true)
                .save();
    }

    @ReactMethod
    public void optout() {
        saveNotificationOptInState(false);
        Batch.User.editor()
                .setAttribute(IS_OPTIN, false)
                .save();
    }

    @ReactMethod
    public void addTag(String tag,String collection) {
        subsribeToSegmentInCollection(tag,true , collection);
    }

    @ReactMethod
    public void removeTag(String tag, String collection) {
        subsribeToSegmentInCollection(tag, false, collection);
    }

    /**
     * Local preferences are written and committed first, then the Batch tag is added to or removed
     * from the collection of the same name.
     */
    private void subsribeToSegmentInCollection(String tag, Boolean isSubscribe, String collection) {
        registerThemaPush(tag, isSubscribe, collection);
        if(isSubscribe){
            Batch.User.editor()
                    .addTag(collection, tag)
                    .save();

        } else {
            Batch.User.editor()
                    .removeTag(collection, tag)
                    .save();

        }
    }

    @ReactMethod
    public void batchInstallationId(Promise promise) {
        promise.resolve(Batch.User.getInstallationID());
    }

    @ReactMethod
    public void getStateForThemaPush(String themaPushId, String collection, Promise promise) {
        SharedPreferences pref = getNotificationPreferences();
        // push_optins answers from the thema_ boolean, false when unset. Any other collection
        // answers whether its stored set contains the id, false when no set exists.
        if(collection.equals(THEMA_PUSH_OPTIN)) {
          promise.resolve(pref.getBoolean(THEMA_PREFIX + themaPushId, false));
        } else {
          Set<String> set = pref.getStringSet(collection, null);
          if (set != null) {
            promise.resolve(set.contains(themaPushId));
          } else {
            promise.resolve(false);
          }
        }

    }

    @ReactMethod
    public void updateAuthenticatedBatchUser(String tokenApns, String userId, String userTitle, int userStatus, int userType, Boolean hasPremium, Boolean hasAbonnement) {

        // hasAbonnement feeds user_issubscriber and hasPremium feeds user_ispremium; all values go
        // through one editor and one save.
        Batch.User.editor()
                .setIdentifier(userId)
                .setAttribute("user_token_apns", tokenApns)
                .setAttribute("user_title", userTitle)
                .setAttribute("user_status", userStatus)
                .setAttribute("user_type", userType)
                .setAttribute("user_issubscriber", hasAbonnement)
                .setAttribute("user_ispremium", hasPremium)
                .save();
    }

    @ReactMethod
    public void updateBatchUserAttribute(String key, Boolean value) {
        Batch.User.editor()
                .setAttribute(key, value)
                .save();
    }

    @ReactMethod
    public void hasPushPermission(Promise promise) {
        // Resolves the locally stored opt-in flag, true if optin or optout was never called, not
        // the system permission, which hasNotificationPermission checks.
        promise.resolve(getNotificationOptInstate());
    }

    @ReactMethod
    public void getInitialNotification(Promise promise) {
            // An activity intent holding a batchPushPayload bundle replaces the stored one;
            // otherwise the intent captured earlier is reused. Resolves null when none has been
            // seen, else the map built by parseIntent.
            final Activity activity = getCurrentActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    if (intent.getBundleExtra("batchPushPayload") != null) {
                        this.initialNotificationIntent = intent;
                    }
                }
            }
            promise.resolve(this.initialNotificationIntent != null ?  parseIntent(this.initialNotificationIntent) : null);
    }

    @ReactMethod
    public void optinCollection(String collection, Promise promise){
        SharedPreferences pref = getNotificationPreferences();
        WritableNativeArray result =  new WritableNativeArray();
        if (pref != null) {
            // Resolves the stored ids in the set's iteration order, or an empty array when none
            // are stored. This module never stores a set under push_optins, since that collection
            // is kept as booleans.
            Set<String> set = pref.getStringSet(collection, new HashSet<>());
            for(String thema : set) {
                result.pushString(thema);
            }
            promise.resolve(result);
        } else {
            promise.resolve(new WritableNativeArray());
        }
    }

    @ReactMethod
    public void registerToNotification() {
        
    }

    @ReactMethod
    public void inboxMarkNotificationAsRead(int readableNotificationIndex) {
        // An out-of-range index only logs. A valid index with no fetcher is skipped without a log.
        if (this.historic != null && readableNotificationIndex >= 0 && readableNotificationIndex < this.historic.size()) {
            BatchInboxNotificationContent notificationContent = this.historic.get(readableNotificationIndex);
            if (this.inboxFetcher != null && notificationContent != null) {
                this.inboxFetcher.markAsRead(notificationContent);
            }
        } else {
            Log.e("notificationIndex :","Invalid notification index or inbox fetcher is null");
        }
    }

    @ReactMethod
    public void inboxMarkAllNotificationsAsRead() {
        if (this.inboxFetcher != null) {
            this.inboxFetcher.markAllAsRead();
        }
    }

    @ReactMethod
    public void notificationHaveBeenAskedState(Promise promise) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            promise.resolve(getNotificationOptInstate());
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void requestNotificationPermission(Promise promise) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReactApplicationContext ctx = this.getReactApplicationContext();
            Batch.Push.requestNotificationPermission(ctx);
            BatchHelper.createNotificationChannel(ctx);
            promise.resolve(true);
        }
        promise.resolve(false);
    }

    private Boolean areNotifcationEnabled() {
        Boolean result = false;
        // Below API 24 no check is made and false is returned. From API 24 it reports whether this
        // app's notifications are enabled in system settings.
        Context context = getReactApplicationContext().getBaseContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            result = manager.areNotificationsEnabled();
        }
        return result;
    }

    @ReactMethod
    public void hasNotificationPermission(Promise promise) {
        promise.resolve(areNotifcationEnabled());
    }

    @ReactMethod
    public void inbox_fetchMoreNotifications(Promise promise) {
        if (this.inboxFetcher != null) {
            this.inboxFetcher.fetchNextPage(new BatchInboxFetcher.OnNextPageFetchedListener() {
                @Override
                public void onFetchSuccess(List<BatchInboxNotificationContent> notifications, boolean hasMore) {
                    try {
                        // Appending keeps indexes continuous: after a first fetch of 20, the next
                        // 10 notifications take indexes 20 to 29.
                        historic.addAll(notifications);
                        WritableNativeArray parsed_notif = new WritableNativeArray();
                        for (BatchInboxNotificationContent notification : notifications) {
                            parsed_notif.pushMap(mapRawInbox(notification));
                        }
                        promise.resolve(parsed_notif);
                    } catch (Exception e) {
                        Log.e("fetchNextPage", String.valueOf(e));
                    }
                }
                @Override
                public void onFetchFailure(String error) {
                    promise.reject("Unable to load last inbox notifications");
                }
            });
        } else {
            Log.e("inboxFetcher: ", "Inbox fetcher is null");
            promise.reject("Unable to load last inbox notifications");
        }
    }

    /**
     * Builds the JS shape of one inbox item: source 2 for transactional and 1 otherwise, date as
     * epoch milliseconds, and every raw payload string under _data. title and attachmentUrl are
     * added only when non-empty.
     */
    private WritableMap mapRawInbox(BatchInboxNotificationContent notification) {
        Integer source = 0;
        switch (notification.getSource()) {
            case TRANSACTIONAL:
                source = 2;
                break;
            default:
                source = 1;
                break;
        }

        String title = notification.getTitle();
        String attachmentURL = "";
        // A payload parsing failure leaves attachmentURL empty, so attachmentUrl is left out.
        try {
            if (notification.getPushPayload().hasBigPicture())
                attachmentURL = notification.getPushPayload().getBigPictureURL(this.getReactApplicationContext());
        } catch (BatchPushPayload.ParsingException e1) {
            System.out.println("Fail to fetch attachment picture");
        }

        WritableMap notif = new WritableNativeMap();
        notif.putString("identifier", notification.getNotificationIdentifier());
        notif.putString("body", notification.getBody());
        notif.putBoolean("isUnread", notification.isUnread());
        notif.putDouble("date", notification.getDate().getTime());
        notif.putInt("source", source);


        WritableMap msgData = new WritableNativeMap();
        for(Map.Entry<String, String> entry: notification.getRawPayload().entrySet()) {
            msgData.putString(entry.getKey(), entry.getValue());
        }
        notif.putMap("_data", msgData);

        if (!StringUtils.isEmpty(title)) {
            notif.putString("title", title);
        }
        if (!StringUtils.isEmpty(attachmentURL)) {
            notif.putString("attachmentUrl", attachmentURL);
        }
        return notif;
    }


    @ReactMethod
    public void inbox_fetchNotificationsForUserIdentifier(final String identifier, final String installationID, final Promise promise) {
        // Each call replaces the fetcher, so later fetch-more and mark-as-read calls use this
        // identifier and installation.
        this.inboxFetcher = Batch.Inbox.getFetcher(this.getReactApplicationContext(), identifier, installationID);
        this.inboxFetcher.setFetchLimit(200);
        this.inboxFetcher.fetchNewNotifications(new BatchInboxFetcher.OnNewNotificationsFetchedListener() {

            /**
             * Called when the last notification has been fetched.
             *
             * @param notifications List of retrieved notifications
             * @param maySomeBeMissing True if some notifications may be missing in the previously retrieved list
             * @param hasOlderNotifications True if these notifications are not the oldest ones.
             */
            @Override
            public void onFetchSuccess(List<BatchInboxNotificationContent> notifications, boolean maySomeBeMissing, boolean hasOlderNotifications) {
                // Replaces the whole list, so indexes from earlier fetches no longer apply.
                historic = notifications;
                WritableNativeArray parsed_notif = new WritableNativeArray();
                for (BatchInboxNotificationContent notification : notifications) {
                    parsed_notif.pushMap(mapRawInbox(notification));
                }

                promise.resolve(parsed_notif);
            }

            /**
             * Called if the retrieve of the last notifications has failed.
             *
             * @param error Error causing the failure
             */
            @Override
            public void onFetchFailure(String error) {
                promise.reject("Unable to load last inbox notifications");
            }
        });

    }

    private Intent setAsInitialNotification(Intent intent) {
        intent.putExtra("initial", true);
        return intent;
    }

    private SharedPreferences getNotificationPreferences() {
        return getReactApplicationContext().getSharedPreferences(NOTIFICATION_PREFERENCES, Context.MODE_PRIVATE);
    }

    private void saveNotificationOptInState(Boolean state) {
        SharedPreferences.Editor editor = getNotificationPreferences().edit();
        // apply writes to disk in the background, but the new value is visible at once to
        // getNotificationOptInstate.
        editor.putBoolean("IS_OPTIN", state);
        editor.apply();
    }

    private Boolean getNotificationOptInstate() {
        // Defaults to true when never saved.
        return getNotificationPreferences().getBoolean("IS_OPTIN",true);
    }

    private void registerThemaPush(String themaPushId, Boolean isSub, String collection) {
        SharedPreferences pref = getNotificationPreferences();
        SharedPreferences.Editor editor = pref.edit();
        // push_optins is stored as one boolean per thema under thema_<id>; any other collection is
        // stored as a string set named after the collection. Removing an id that is not in the set
        // leaves the set unchanged.
        if(collection.equals(THEMA_PUSH_OPTIN)){
            editor.putBoolean(THEMA_PREFIX + themaPushId, isSub);
        } else {
            Set<String> set = pref.getStringSet(collection, null);
            if (set == null) {
                set = new HashSet<>();
            } else {
                // The stored set must not be modified in place
                set = new HashSet<>(set);
            }
            if(isSub){
                set.add(themaPushId);
            } else {
                set.remove(themaPushId);
            }
            editor.putStringSet(collection, set);
        }

        // commit writes synchronously, unlike the apply used for the opt-in flag.
        editor.commit();
    }

    private WritableMap parseIntent(Intent intent) {
        // Produces every intent extra plus fcm: {action} and opened_from_tray: 1. If the extras
        // cannot be converted, only fcm and opened_from_tray are present.
        final Bundle bundle = intent.getExtras();
        WritableMap eventPayload;

        if (bundle != null) {
            try {
                eventPayload = Arguments.fromBundle(bundle);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e));
                eventPayload = Arguments.createMap();
            }
        }else {
            eventPayload = Arguments.createMap();
        }
        final WritableMap firebaseData = Arguments.createMap();
        firebaseData.putString("action", intent.getAction());
        eventPayload.putMap("fcm", firebaseData);
        eventPayload.putInt("opened_from_tray", 1);

        return eventPayload;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Ignored, required to implement ActivityEventListener
    }

    @Override
    public void onHostResume() {
        // Rechecks the activity's intent on every resume, so a newer notification intent set on
        // the activity replaces the stored one.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                Intent intent = activity.getIntent();
                if (intent != null && intent.getBundleExtra("batchPushPayload") != null) {
                    // Intent has changed - assign it to the app scope var
                    this.initialNotificationIntent = intent;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error in onHostResume: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void onHostPause() {
        // Ignored, required to implement LifecycleEventListener
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only intents with a batchPushPayload bundle replace the stored notification intent;
        // others leave it unchanged.
        if (intent != null && intent.getBundleExtra("batchPushPayload") != null) {
            this.initialNotificationIntent = intent;
        }
    }

    @Override
    public void onHostDestroy() {
      // Ignored, required to implement LifecycleEventListener
    }
}
