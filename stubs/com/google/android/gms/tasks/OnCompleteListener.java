// Stand-in for Firebase Installations and Play services Tasks, a token service that cannot be had here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
