// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

/** A JS object built by native code. */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putMap(String key, ReadableMap value);

    /** Copies every entry of source in, replacing the values of keys already here. */
    void merge(ReadableMap source);
}
