// Stand-in for the Batch SDK, whose push and inbox servers cannot be had: a small working replacement.
package com.batch.android;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** One notification of the inbox, read from its JSON entry. */
public class BatchInboxNotificationContent {
    private final JSONObject mEntry;

    BatchInboxNotificationContent(JSONObject entry) {
        mEntry = entry;
    }

    public String getNotificationIdentifier() {
        return mEntry.optString("identifier");
    }

    public String getTitle() {
        return mEntry.optString("title", null);
    }

    public String getBody() {
        return mEntry.optString("body");
    }

    public Date getDate() {
        return new Date(mEntry.optLong("date"));
    }

    public boolean isUnread() {
        return mEntry.optBoolean("unread", true);
    }

    public BatchNotificationSource getSource() {
        return BatchNotificationSource.valueOf(mEntry.optString("source", BatchNotificationSource.CAMPAIGN.name()));
    }

    public Map<String, String> getRawPayload() {
        Map<String, String> payload = new HashMap<>();
        JSONObject raw = mEntry.optJSONObject("payload");
        if (raw != null) {
            for (Iterator<String> keys = raw.keys(); keys.hasNext(); ) {
                String key = keys.next();
                payload.put(key, raw.optString(key));
            }
        }
        return payload;
    }

    /** Fails when the entry's bigPictureUrl is not a string. */
    public BatchPushPayload getPushPayload() throws BatchPushPayload.ParsingException {
        Object bigPicture = mEntry.opt("bigPictureUrl");
        if (bigPicture != null && !(bigPicture instanceof String)) {
            throw new BatchPushPayload.ParsingException("bigPictureUrl is not a string");
        }
        return new BatchPushPayload((String) bigPicture);
    }
}
