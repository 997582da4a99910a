/*
 * Exercises NotificationsModule through Host: each test calls module methods as JS would and
 * settles their promises synchronously. The results are checked together with what the module
 * wrote to SharedPreferences, the notification service, the inbox file and the Batch log, whose
 * last line holds the current Batch user. Network and notification settings are switched off
 * through Robolectric shadows to reach the failure paths.
 */
package com.zenmevan.android.nativeModule.batch;

import static com.zenmevan.android.Host.logs;
import static com.zenmevan.android.Host.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.batch.android.Batch;
import com.zenmevan.android.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationsModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final NotificationsModule module = host.notifications;

    /**
     * Each user change logs the whole Batch user again, so the last line under Batch is the latest
     * state.
     */
    private static String lastBatchUser() {
        List<String> batch = logs("Batch");
        return batch.get(batch.size() - 1);
    }

    @Test
    public void optInIsTrueUntilOptoutAndReachesBatch() {
        // Opt-in starts as true before any call.
        assertEquals("true", settle(module::hasPushPermission));
        module.optout();
        assertEquals("false", settle(module::hasPushPermission));
        assertTrue(lastBatchUser().contains("is_optin=false"));
        module.optin();
        assertEquals("true", settle(module::hasPushPermission));
        assertTrue(lastBatchUser().contains("is_optin=true"));
    }

    @Test
    public void themasAreStoredAsBooleansAndOtherCollectionsAsSets() {
        module.addTag("12", "push_optins");
        module.addTag("sport", "newsletters");
        module.addTag("culture", "newsletters");
        module.removeTag("sport", "newsletters");
        // Push themas go to NotificationPreferences as thema_<id> booleans. Other collections go
        // there as a string set under the collection name, and removeTag takes the entry out.
        SharedPreferences pref = app.getSharedPreferences("NotificationPreferences", 0);
        assertTrue(pref.getBoolean("thema_12", false));
        assertEquals(Set.of("culture"), pref.getStringSet("newsletters", null));
        assertTrue(lastBatchUser().contains("push_optins=[12]"));
        assertTrue(lastBatchUser().contains("newsletters=[culture]"));
        assertEquals("true", settle(promise -> module.getStateForThemaPush("12", "push_optins", promise)));
        assertEquals("false", settle(promise -> module.getStateForThemaPush("13", "push_optins", promise)));
        assertEquals("true", settle(promise -> module.getStateForThemaPush("culture", "newsletters", promise)));
        assertEquals("false", settle(promise -> module.getStateForThemaPush("sport", "newsletters", promise)));
        // A collection that was never written reads false for any name and gives an empty list
        // from optinCollection.
        assertEquals("false", settle(promise -> module.getStateForThemaPush("sport", "alerts", promise)));
        assertEquals("[culture]", settle(promise -> module.optinCollection("newsletters", promise)));
        assertEquals("[]", settle(promise -> module.optinCollection("alerts", promise)));

        // After removeTag, updateSegments(12, true) leaves thema 12 off, while 14, never removed,
        // turns on and is the only push thema sent to Batch.
        module.removeTag("12", "push_optins");
        module.updateSegments("12", true);
        module.updateSegments("14", true);
        assertEquals("false", settle(promise -> module.getStateForThemaPush("12", "push_optins", promise)));
        assertEquals("true", settle(promise -> module.getStateForThemaPush("14", "push_optins", promise)));
        assertTrue(lastBatchUser().contains("push_optins=[14]"));
    }

    @Test
    public void batchUserGetsIdentifierAndAttributes() {
        // Arguments map in order to user_token_apns, the identifier, user_title, user_status and
        // user_type, then the first boolean to user_ispremium and the second to user_issubscriber.
        module.updateAuthenticatedBatchUser("token", "user-1", "Mr", 2, 3, true, false);
        module.updateBatchUserAttribute("likes_sport", true);
        assertTrue(lastBatchUser().startsWith("user identifier=user-1 "));
        assertTrue(lastBatchUser().contains("user_token_apns=token, user_title=Mr, user_status=2, user_type=3,"
                + " user_issubscriber=false, user_ispremium=true"));
        assertTrue(lastBatchUser().contains("likes_sport=true"));
        assertEquals(Batch.User.getInstallationID(), settle(module::batchInstallationId));
    }

    @Test
    public void pushTokenResolvesAToken() {
        // The token is thirty-six characters of hex digits and dashes, the shape of a UUID.
        assertTrue(settle(module::pushToken).matches("[0-9a-f-]{36}"));
    }

    @Test
    public void initialNotificationIsThePushIntentKept() {
        // With no activity, and then with a launch intent that has no batchPushPayload, the
        // initial notification resolves null.
        assertEquals("null", settle(module::getInitialNotification));
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        host.reactContext.onHostResume(activity);
        assertEquals("null", settle(module::getInitialNotification));

        Intent push = new Intent("OPEN_PUSH");
        Bundle payload = new Bundle();
        payload.putString("article", "7");
        push.putExtra("batchPushPayload", payload);
        host.reactContext.onNewIntent(activity, push);
        // A kept push intent becomes a map of its payload bundle, its action under fcm and
        // opened_from_tray=1.
        assertEquals("{batchPushPayload={article=7}, fcm={action=OPEN_PUSH}, opened_from_tray=1}",
                settle(module::getInitialNotification));
    }

    @Test
    public void permissionRequestCreatesTheChannelAndStatesFollowTheSystemAndOptIn() {
        // Requesting permission creates the BatchHelper channel and resolves true; the permission
        // state then follows the system switch.
        assertEquals("true", settle(module::requestNotificationPermission));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(BatchHelper.CHANNEL_ID));
        assertEquals("true", settle(module::hasNotificationPermission));
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals("false", settle(module::hasNotificationPermission));
        module.optout();
        assertEquals("false", settle(module::notificationHaveBeenAskedState));
    }

    @Test
    public void inboxIsFetchedByPagesAndMarkedRead() throws Exception {
        JSONArray inbox = new JSONArray();
        // There are six entries, and only the first has a TRANSACTIONAL source, a title and a
        // picture.
        for (int i = 1; i <= 6; i++) {
            inbox.put(new JSONObject().put("identifier", "n" + i).put("body", "B" + i).put("date", i * 1000)
                    .put("unread", true).put("payload", new JSONObject().put("k", "v" + i)));
        }
        inbox.getJSONObject(0).put("source", "TRANSACTIONAL").put("title", "T1").put("bigPictureUrl", "https://img/1.jpg");
        Files.write(new File(app.getFilesDir(), "batch_inbox_u.json").toPath(), inbox.toString().getBytes("UTF-8"));

        // The file name follows the user identifier u, and the first page holds five entries.
        String first = settle(promise -> module.inbox_fetchNotificationsForUserIdentifier("u", "i", promise));
        // Identifier and body map directly and unread becomes isUnread. The date becomes a double,
        // TRANSACTIONAL maps to source 2 and any other source to 1, and payload becomes _data.
        // Title and bigPictureUrl, renamed attachmentUrl, appear only when present.
        assertTrue(first.startsWith("[{identifier=n1, body=B1, isUnread=true, date=1000.0, source=2, _data={k=v1},"
                + " title=T1, attachmentUrl=https://img/1.jpg}, {identifier=n2, body=B2, isUnread=true, date=2000.0,"
                + " source=1, _data={k=v2}}, "));
        assertTrue(first.endsWith("{identifier=n5, body=B5, isUnread=true, date=5000.0, source=1, _data={k=v5}}]"));
        assertEquals("[{identifier=n6, body=B6, isUnread=true, date=6000.0, source=1, _data={k=v6}}]",
                settle(module::inbox_fetchMoreNotifications));

        // Indexes count from zero over all fetched entries: 5 marks n6, and 6 is past the six
        // entries, so it is logged once under that tag.
        module.inboxMarkNotificationAsRead(5);
        module.inboxMarkNotificationAsRead(6);
        assertEquals(List.of("Invalid notification index or inbox fetcher is null"), logs("notificationIndex :"));
        // Index 1 marks n2; a new fetch keeps the read state, with n1 still unread.
        module.inboxMarkNotificationAsRead(1);
        String second = settle(promise -> module.inbox_fetchNotificationsForUserIdentifier("u", "i", promise));
        assertTrue(second.contains("{identifier=n1, body=B1, isUnread=true"));
        assertTrue(second.contains("{identifier=n2, body=B2, isUnread=false"));
        assertTrue(settle(module::inbox_fetchMoreNotifications).contains("isUnread=false"));

        module.inboxMarkAllNotificationsAsRead();
        String third = settle(promise -> module.inbox_fetchNotificationsForUserIdentifier("u", "i", promise));
        assertFalse(third.contains("isUnread=true"));
    }

    @Test
    public void inboxFetchIsRejectedWithoutNetwork() {
        // Without an active network, the fetch is rejected with this message.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("rejected: Unable to load last inbox notifications",
                settle(promise -> module.inbox_fetchNotificationsForUserIdentifier("u", "i", promise)));
    }
}
