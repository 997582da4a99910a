// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

/** The JS promise a @ReactMethod settles. */
public interface Promise {
    void resolve(Object value);

    void reject(String message);
}
