// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.view.View;

/** What a banner shows while its ad loads. */
public class SASRotatingImageLoader extends View {
    public SASRotatingImageLoader(Context context) {
        // The view is empty here; the SDK's loader draws a rotating image.
        super(context);
    }
}
