// Stand-in for Firebase Installations and Play services Tasks, a token service that cannot be had here.
package com.google.android.gms.tasks;

/** A task that has already completed with its result. */
public class Task<TResult> {
    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public boolean isSuccessful() {
        // Always true here; a Play services Task can fail.
        return true;
    }

    public TResult getResult() {
        return mResult;
    }

    /** Calls the listener at once, the task being complete. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
