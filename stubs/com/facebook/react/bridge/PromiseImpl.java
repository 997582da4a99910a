// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

/** (host) The host's promise: only the first resolve or reject reaches JS. */
public class PromiseImpl implements Promise {
    private final Callback mResolve;
    private final Callback mReject;
    private boolean mSettled;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (!mSettled) {
            mSettled = true;
            mResolve.invoke(value);
        }
    }

    @Override
    public void reject(String message) {
        if (!mSettled) {
            mSettled = true;
            mReject.invoke(message);
        }
    }
}
