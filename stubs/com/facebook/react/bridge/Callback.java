// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

/** A JS function handed to native code. */
public interface Callback {
    void invoke(Object... args);
}
