// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
