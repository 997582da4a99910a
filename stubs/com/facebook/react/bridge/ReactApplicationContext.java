// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.bridge;

import android.content.Context;

/** The React context of the whole app. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
