// Stand-in for the Batch SDK, whose push and inbox servers cannot be had: a small working replacement.
package com.batch.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The inbox of one user: the JSON array in the app's files dir named after the user identifier,
 * handed out in pages of PAGE_SIZE up to the fetch limit. No file is an empty inbox.
 */
public class BatchInboxFetcher {
    static final int PAGE_SIZE = 5;
    private final Context mContext;
    private final File mFile;
    private int mFetchLimit = 100;
    private int mFetched;
    private int mTotal;

    BatchInboxFetcher(Context context, String identifier, String installationID) {
        mContext = context;
        mFile = new File(context.getFilesDir(), "batch_inbox_" + identifier + ".json");
        Log.i(Batch.TAG, "inbox of " + identifier + " on installation " + installationID);
    }

    public void setFetchLimit(int fetchLimit) {
        mFetchLimit = fetchLimit;
    }

    public void fetchNewNotifications(OnNewNotificationsFetchedListener listener) {
        mFetched = 0;
        try {
            List<BatchInboxNotificationContent> page = nextPage();
            // The listener runs before this method returns, with maySomeBeMissing always false;
            // the real fetcher answers later, after a call to the inbox servers.
            listener.onFetchSuccess(page, false, hasMore());
        } catch (IOException | JSONException e) {
            listener.onFetchFailure(e.getMessage());
        }
    }

    public void fetchNextPage(OnNextPageFetchedListener listener) {
        try {
            List<BatchInboxNotificationContent> page = nextPage();
            listener.onFetchSuccess(page, hasMore());
        } catch (IOException | JSONException e) {
            listener.onFetchFailure(e.getMessage());
        }
    }

    public void markAsRead(BatchInboxNotificationContent notification) {
        markRead(notification.getNotificationIdentifier());
    }

    public void markAllAsRead() {
        markRead(null);
    }

    /** Writes unread=false back for the given identifier, or for all when it is null. */
    private void markRead(String identifier) {
        try {
            JSONArray entries = read();
            for (int i = 0; i < entries.length(); i++) {
                if (identifier == null || identifier.equals(entries.getJSONObject(i).optString("identifier"))) {
                    entries.getJSONObject(i).put("unread", false);
                }
            }
            // Read state is kept only in the local file and errors are only logged; the real SDK
            // sends it to its servers.
            Files.write(mFile.toPath(), entries.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(Batch.TAG, "could not mark read: " + e);
        }
    }

    private JSONArray read() throws IOException, JSONException {
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("No active network: the inbox could not be fetched");
        }
        if (!mFile.exists()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8));
    }

    private List<BatchInboxNotificationContent> nextPage() throws IOException, JSONException {
        JSONArray entries = read();
        int end = Math.min(mFetched + PAGE_SIZE, Math.min(entries.length(), mFetchLimit));
        List<BatchInboxNotificationContent> page = new ArrayList<>();
        for (; mFetched < end; mFetched++) {
            page.add(new BatchInboxNotificationContent(entries.getJSONObject(mFetched)));
        }
        mTotal = Math.min(entries.length(), mFetchLimit);
        return page;
    }

    private boolean hasMore() {
        return mFetched < mTotal;
    }

    public interface OnNewNotificationsFetchedListener {
        void onFetchSuccess(List<BatchInboxNotificationContent> notifications, boolean maySomeBeMissing,
                            boolean hasOlderNotifications);

        void onFetchFailure(String error);
    }

    public interface OnNextPageFetchedListener {
        void onFetchSuccess(List<BatchInboxNotificationContent> notifications, boolean hasMoreNotifications);

        void onFetchFailure(String error);
    }
}
