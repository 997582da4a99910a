/*
 * Hands React Native one native module, the notifications bridge built on the app context, and
 * three view managers for banner, interstitial and native ads. The bridge calls both factory
 * methods when it loads the package, and the test Host reads the module back at index 0 and finds
 * each view by its manager name.
 */
package com.zenmevan.android.nativeModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.zenmevan.android.nativeModule.ads.RNGenericAdBannerViewManager;
import com.zenmevan.android.nativeModule.ads.RNGenericAdInterstitialViewManager;
import com.zenmevan.android.nativeModule.ads.RNGenericNativeAdModule;
import com.zenmevan.android.nativeModule.batch.NotificationsModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the "Notifications" module and the three ad views with React Native; the host app
 * lists this package.
 */
public class NativeModulePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new NotificationsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList(
                new RNGenericAdBannerViewManager(),
                new RNGenericAdInterstitialViewManager(),
                new RNGenericNativeAdModule());
    }
}
