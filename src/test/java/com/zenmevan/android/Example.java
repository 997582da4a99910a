/*
 * Drives the package end to end under Robolectric the way JS would. Host supplies the contexts and
 * managers, and a resumed activity lets the interstitial and the push intent reach their code.
 * Each numbered section sets view props or calls module methods and prints what the promise
 * settled with. Ad answers are posted to the main looper, so each ad section ends with idle()
 * before its events show up.
 */
package com.zenmevan.android;

import static com.zenmevan.android.Host.idle;
import static com.zenmevan.android.Host.map;
import static com.zenmevan.android.Host.settle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.view.ReactViewGroup;
import com.zenmevan.android.nativeModule.ads.RNGenericAdBannerViewManager;
import com.zenmevan.android.nativeModule.ads.RNGenericAdInterstitialViewManager;
import com.zenmevan.android.nativeModule.ads.RNGenericNativeAdModule;
import com.zenmevan.android.nativeModule.batch.NotificationsModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * The example, not a test: plays JS against the package's module and views and prints what JS
 * gets, with every log line (I/JS lines are the view events JS receives). Run it with
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private static void print(String call, String result) {
        System.out.println("JS " + call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // Sends every Log call to stdout, so the events logged under JS and the ad request lines
        // print inline with the results.
        ShadowLog.stream = System.out;
        Host host = new Host();
        for (ViewManager manager : host.viewManagers) {
            System.out.println("view " + manager.getName() + " exports " + manager.getExportedCustomDirectEventTypeConstants());
        }

        // The activity must be resumed before the interstitial section, which the tests show
        // requests nothing without a current activity, and before onNewIntent in section 8.
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        host.reactContext.onHostResume(activity);

        System.out.println("== 1. GenericBannerAd, tag 11, then tag 12 without position");
        RNGenericAdBannerViewManager banners = (RNGenericAdBannerViewManager) host.viewManager("GenericBannerAd");
        ViewGroup banner = banners.createView(11, host.themedContext);
        // The banner loads only once all four props are set; the tests show the request going out
        // on whichever prop comes last, here the ad unit id.
        banners.setPropAdditionalParameters(banner, map("position", "pave_haut", "gso_pagetype", "article", "rubrique", "la une"));
        banners.setPropCustomWidth(banner, 300);
        banners.setPropCustomHeight(banner, 250);
        banners.setAdUnitID(banner, "/1234/app/article");
        idle();
        System.out.println("banner height " + banner.findViewById(R.id.banner).getHeight());
        // A click makes the view send onAdViewWillPresentScreen to JS with a null payload, after
        // the receive event that idle() delivered.
        banner.findViewById(R.id.banner).performClick();
        ViewGroup mistaken = banners.createView(12, host.themedContext);
        banners.setAdUnitID(mistaken, "/1234/app/home");
        banners.setPropCustomWidth(mistaken, 320);
        banners.setPropCustomHeight(mistaken, 50);
        // No position key is given, so, as in the banner test, nothing is requested and JS gets
        // onDidFailToReceiveAdWithError for tag 12.
        banners.setPropAdditionalParameters(mistaken, map("gso_pagetype", "home"));
        idle();

        System.out.println("== 2. GenericInterstitialAd, tag 21");
        RNGenericAdInterstitialViewManager interstitials =
                (RNGenericAdInterstitialViewManager) host.viewManager("GenericInterstitialAd");
        ReactViewGroup interstitial = interstitials.createView(21, host.themedContext);
        // Because an activity was resumed above, this request goes out, and the interstitial is
        // shown over that activity once idle() runs.
        interstitials.setAdUnitID(interstitial, "/1234/app/interstitial");
        interstitials.setPropAdditionalParameters(interstitial, map("gso_pagetype", "home"));
        idle();

        System.out.println("== 3. GenericNativeAd, tag 31, adUnitID set last");
        RNGenericNativeAdModule natives = (RNGenericNativeAdModule) host.viewManager("GenericNativeAd");
        ReactViewGroup nativeAd = natives.createView(31, host.themedContext);
        natives.setPropAdditionalParameters(nativeAd, map("position", "native", "gso_pagetype", "topic"));
        // Prop order does not matter for native ads: the test sets adUnitID both before and after
        // the parameters, and both views load. The event payload echoes the position, here native.
        natives.setAdUnitID(nativeAd, "/1234/app/native");
        idle();

        NotificationsModule notifications = host.notifications;
        System.out.println("== 4. opt-in");
        print("hasPushPermission", settle(notifications::hasPushPermission));
        notifications.optout();
        print("optout; hasPushPermission", settle(notifications::hasPushPermission));
        notifications.optin();
        print("optin; hasPushPermission", settle(notifications::hasPushPermission));

        System.out.println("== 5. themas and collections");
        notifications.addTag("12", "push_optins");
        notifications.addTag("34", "push_optins");
        // The module test makes the same removeTag then updateSegments calls on thema 12 and
        // expects it to read false afterwards, so 34 reads false here. 56, only passed to
        // updateSegments, reads true.
        notifications.removeTag("34", "push_optins");
        notifications.updateSegments("34", true);
        notifications.updateSegments("56", true);
        notifications.addTag("sport", "newsletters");
        notifications.addTag("culture", "newsletters");
        for (String thema : new String[] {"12", "34", "56", "78"}) {
            print("getStateForThemaPush(" + thema + ", push_optins)",
                    settle(promise -> notifications.getStateForThemaPush(thema, "push_optins", promise)));
        }
        print("getStateForThemaPush(sport, newsletters)",
                settle(promise -> notifications.getStateForThemaPush("sport", "newsletters", promise)));
        print("optinCollection(newsletters)", settle(promise -> notifications.optinCollection("newsletters", promise)));

        System.out.println("== 6. Batch user");
        // The module test maps these arguments in order to user_token_apns, the identifier,
        // user_title, user_status and user_type, then user_ispremium and user_issubscriber. So
        // user-42 is premium and not a subscriber.
        notifications.updateAuthenticatedBatchUser("apns-token", "user-42", "Mme", 1, 2, true, false);
        notifications.updateBatchUserAttribute("likes_sport", true);
        print("batchInstallationId", settle(notifications::batchInstallationId));

        System.out.println("== 7. push token");
        print("pushToken", settle(notifications::pushToken));

        System.out.println("== 8. initial notification");
        print("getInitialNotification", settle(notifications::getInitialNotification));
        Intent push = new Intent(Intent.ACTION_VIEW);
        Bundle payload = new Bundle();
        payload.putString("article_id", "1234");
        // Only an intent carrying a batchPushPayload bundle is kept as the initial notification;
        // the result also carries the intent action under fcm and opened_from_tray=1.
        push.putExtra("batchPushPayload", payload);
        push.putExtra("deeplink", "app://article/1234");
        host.reactContext.onNewIntent(activity, push);
        print("onNewIntent(push); getInitialNotification", settle(notifications::getInitialNotification));

        System.out.println("== 9. permission");
        print("requestNotificationPermission", settle(notifications::requestNotificationPermission));
        print("notificationHaveBeenAskedState", settle(notifications::notificationHaveBeenAskedState));
        print("hasNotificationPermission", settle(notifications::hasNotificationPermission));

        System.out.println("== 10. inbox of user-42, 7 notifications");
        JSONArray inbox = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            // Entries are one minute apart. Entries 3 and 6 are TRANSACTIONAL, reported as source
            // 2 and the rest as 1. Entry 2 has no title, and only entry 1 has a picture, reported
            // as attachmentUrl.
            JSONObject entry = new JSONObject().put("identifier", "n" + i).put("body", "Body " + i)
                    .put("date", 1765000000000L + i * 60000L).put("unread", true)
                    .put("source", i % 3 == 0 ? "TRANSACTIONAL" : "CAMPAIGN")
                    .put("payload", new JSONObject().put("article_id", String.valueOf(100 + i)));
            if (i != 2) {
                entry.put("title", "Title " + i);
            }
            if (i == 1) {
                entry.put("bigPictureUrl", "https://img.example.com/n1.jpg");
            }
            inbox.put(entry);
        }
        // A user's inbox is read from batch_inbox_<identifier>.json under the app's files
        // directory, the same name the module test writes.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "batch_inbox_user-42.json");
        Files.write(file.toPath(), inbox.toString().getBytes("UTF-8"));
        String installation = settle(notifications::batchInstallationId);
        // The first fetch resolves a page of five entries, n1 to n5, and fetchMore resolves the
        // remaining two.
        print("inbox_fetchNotificationsForUserIdentifier(user-42)",
                settle(promise -> notifications.inbox_fetchNotificationsForUserIdentifier("user-42", installation, promise)));
        print("inbox_fetchMoreNotifications", settle(notifications::inbox_fetchMoreNotifications));
        // Indexes count from zero over every entry fetched so far: 1 marks n2 as read, while 9 is
        // past the seven entries and is only logged as invalid.
        notifications.inboxMarkNotificationAsRead(1);
        notifications.inboxMarkNotificationAsRead(9);
        print("inboxMarkNotificationAsRead(1), (9); fetch again",
                settle(promise -> notifications.inbox_fetchNotificationsForUserIdentifier("user-42", installation, promise)));
        notifications.inboxMarkAllNotificationsAsRead();
        print("inboxMarkAllNotificationsAsRead; fetch again",
                settle(promise -> notifications.inbox_fetchNotificationsForUserIdentifier("user-42", installation, promise)));
    }
}
