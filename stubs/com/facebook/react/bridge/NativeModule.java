// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JS finds the module under. */
    String getName();
}
