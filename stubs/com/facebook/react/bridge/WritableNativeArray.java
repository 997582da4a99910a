// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** A JS array built by native code; toString shows its items. */
public class WritableNativeArray {
    private final List<Object> mItems = new ArrayList<>();

    public void pushString(String value) {
        mItems.add(value);
    }

    public void pushMap(ReadableMap value) {
        mItems.add(value);
    }

    @Override
    public String toString() {
        return mItems.toString();
    }
}
