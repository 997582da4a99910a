// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/** JS module that takes view events, addressed by the view's tag. */
public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
