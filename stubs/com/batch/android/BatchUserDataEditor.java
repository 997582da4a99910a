// Stand-in for the Batch SDK, whose push and inbox servers cannot be had: a small working replacement.
package com.batch.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Collects changes to the user; save() applies them together. */
public class BatchUserDataEditor {
    private final List<Runnable> mChanges = new ArrayList<>();

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        mChanges.add(() -> Batch.User.sIdentifier = identifier);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, Object value) {
        mChanges.add(() -> Batch.User.sAttributes.put(key, value));
        return this;
    }

    public BatchUserDataEditor addTag(String collection, String tag) {
        mChanges.add(() -> Batch.User.sTags.computeIfAbsent(collection, c -> new TreeSet<>()).add(tag));
        return this;
    }

    public BatchUserDataEditor removeTag(String collection, String tag) {
        mChanges.add(() -> {
            Set<String> tags = Batch.User.sTags.get(collection);
            if (tags != null) {
                tags.remove(tag);
            }
        });
        return this;
    }

    public void save() {
        synchronized (Batch.User.class) {
            // Changes stay only in these static maps for the process's life; the real SDK saves
            // and sends them to its servers.
            mChanges.forEach(Runnable::run);
            Log.i(Batch.TAG, "user identifier=" + Batch.User.sIdentifier + " attributes=" + Batch.User.sAttributes
                    + " tags=" + Batch.User.sTags);
        }
    }
}
