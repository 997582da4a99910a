// Stand-in for React Native, the host: react-android cannot load on the JVM.
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

/** The container behind a JS View; JS lays out its children. */
public class ReactViewGroup extends ViewGroup {
    public ReactViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
