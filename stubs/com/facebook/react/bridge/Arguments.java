// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /**
     * Converts nested bundles, strings, numbers and booleans; any other value throws
     * IllegalArgumentException.
     */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else {
                // Null and array values throw here too, while React Native stores null and
                // converts arrays.
                throw new IllegalArgumentException("Could not convert " + key);
            }
        }
        return map;
    }
}
