// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps insertion order; toString shows its entries. */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mEntries = new LinkedHashMap<>();

    @Override
    public String getString(String name) {
        return (String) mEntries.get(name);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = mEntries.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public void putString(String key, String value) {
        mEntries.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mEntries.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mEntries.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mEntries.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mEntries.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        // This stub takes only a WritableNativeMap as source and throws ClassCastException for any
        // other ReadableMap, while React Native's merge accepts any ReadableNativeMap.
        mEntries.putAll(((WritableNativeMap) source).mEntries);
    }

    @Override
    public String toString() {
        return mEntries.toString();
    }
}
