// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

/** A JS object handed to native code. */
public interface ReadableMap {
    /** null when the key is missing. */
    String getString(String name);

    /** Keys in insertion order. */
    ReadableMapKeySetIterator keySetIterator();
}
