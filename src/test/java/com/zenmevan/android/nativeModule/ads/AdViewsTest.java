/*
 * Checks the three ad view managers under Robolectric by their logged side effects. The
 * SASAdServer tag records each ad request with its targeting, SASInterstitialManager records
 * showing, and the JS tag records each event sent to JS, so the assertions compare whole log
 * lines. A fresh Host per test gives fresh managers, and idle() delivers the ad answers.
 */
package com.zenmevan.android.nativeModule.ads;

import static com.zenmevan.android.Host.idle;
import static com.zenmevan.android.Host.logs;
import static com.zenmevan.android.Host.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.views.view.ReactViewGroup;
import com.zenmevan.android.Host;
import com.zenmevan.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private final Host host = new Host();
    private final RNGenericAdBannerViewManager banners = (RNGenericAdBannerViewManager) host.viewManager("GenericBannerAd");
    private final RNGenericNativeAdModule natives = (RNGenericNativeAdModule) host.viewManager("GenericNativeAd");

    @Test
    public void bannerLoadsOnceAllFourPropsAreSetAndReportsToJs() {
        ViewGroup banner = banners.createView(7, host.themedContext);
        banners.setAdUnitID(banner, "/1/topic");
        // The tags value holds quotes and a blank; the logged targeting shows it as ab.
        banners.setPropAdditionalParameters(banner, map("position", "pave_bas", "gso_pagetype", "topic", "tags", "\"a b'"));
        banners.setPropCustomWidth(banner, 300);
        // Three props are set and there is still no request: the banner waits for all four.
        assertEquals(List.of(), logs("SASAdServer"));
        banners.setPropCustomHeight(banner, 250);
        // Changing the unit id after the load sends no second request; the log still holds one
        // line.
        banners.setAdUnitID(banner, "/1/other");
        assertEquals(List.of("request banner site 104808 page 1229412 format 98802 targeting"
                + " mode=debugv6;position=pave_bas;gso_pagetype=topic;tags=ab;"), logs("SASAdServer"));

        idle();
        View adView = banner.findViewById(R.id.banner);
        // The ad view takes customHeight both as its layout height and, after layout, as its
        // measured height.
        assertEquals(250, adView.getLayoutParams().height);
        assertEquals(250, adView.getHeight());
        // A click sends onAdViewWillPresentScreen with a null payload, after the receive event
        // that idle() delivered.
        adView.performClick();
        assertEquals(List.of("RCTEventEmitter.receiveEvent[7, onAdViewDidReceiveAd, {}]",
                "RCTEventEmitter.receiveEvent[7, onAdViewWillPresentScreen, null]"), logs("JS"));
        assertTrue(banners.getExportedCustomDirectEventTypeConstants().keySet().containsAll(List.of(
                "onAdViewDidReceiveAd", "onDidFailToReceiveAdWithError", "onAdViewWillPresentScreen")));
    }

    @Test
    public void interstitialLoadsHomeInterstitialOnTheCurrentActivityAndShowsIt() {
        RNGenericAdInterstitialViewManager manager =
                (RNGenericAdInterstitialViewManager) host.viewManager("GenericInterstitialAd");
        ReactViewGroup view = manager.createView(3, host.themedContext);
        manager.setPropAdditionalParameters(view, map("position", "pave_haut", "gso_pagetype", "article"));
        manager.setAdUnitID(view, "/1/interstitial");
        // No activity has been resumed yet, so the interstitial requests nothing.
        assertEquals(List.of(), logs("SASAdServer"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.reactContext.onHostResume(activity);
        // Setting a prop again after resume starts the load; the extra view 4 has no props and
        // adds no request.
        manager.setAdUnitID(view, "/1/interstitial");
        manager.createView(4, host.themedContext);
        idle();
        assertEquals(List.of("request interstitial site 104808 page 1229411 format 97826 targeting"
                + " position=pave_haut;gso_pagetype=article;"), logs("SASAdServer"));
        assertEquals(List.of("shown over " + activity), logs("SASInterstitialManager"));
        assertEquals(List.of("RCTEventEmitter.receiveEvent[3, onAdViewDidReceiveAd, {}]"), logs("JS"));
    }

    @Test
    public void nativeAdsMountedTogetherEachSendTheirOwnFields() {
        // The two views get the same props in opposite order. Each still gets exactly one event,
        // under its own tag and in creation order, carrying the ad fields and its position.
        ReactViewGroup view = natives.createView(5, host.themedContext);
        natives.setPropAdditionalParameters(view, map("position", "pave_article", "gso_pagetype", "article"));
        natives.setAdUnitID(view, "/1/native");
        ReactViewGroup other = natives.createView(6, host.themedContext);
        natives.setAdUnitID(other, "/1/native");
        natives.setPropAdditionalParameters(other, map("position", "native", "gso_pagetype", "home"));
        idle();
        List<String> js = logs("JS");
        assertEquals("RCTEventEmitter.receiveEvent[5, onAdViewDidReceiveAd, {headLine=Native ad 104808/1229413/98803,"
                + " mention=Sponsored on page 1229413, imageUrl=https://ads.example.com/cover/104808/1229413/98803.jpg,"
                + " redirectUrl=https://ads.example.com/click/104808/1229413/98803, position=pave_article}]", js.get(0));
        // View 6 has pagetype home and position native, so the ids in its headline differ from
        // those of view 5.
        assertTrue(js.get(1).startsWith("RCTEventEmitter.receiveEvent[6, onAdViewDidReceiveAd, {headLine=Native ad 104808/1229411/97900"));
        assertTrue(js.get(1).endsWith("position=native}]"));
        assertEquals(2, js.size());
    }

    @Test
    public void withoutNetworkJsGetsTheFailureAndWithoutPositionNothingLoads() {
        ViewGroup noPosition = banners.createView(8, host.themedContext);
        // Without a position key no request is made, yet JS still gets a failure for tag 8.
        banners.setPropAdditionalParameters(noPosition, map("gso_pagetype", "home"));
        banners.setPropCustomWidth(noPosition, 320);
        banners.setPropCustomHeight(noPosition, 50);
        banners.setAdUnitID(noPosition, "/1/home");
        idle();
        assertEquals(List.of(), logs("SASAdServer"));
        assertTrue(logs("JS").get(0).startsWith("RCTEventEmitter.receiveEvent[8, onDidFailToReceiveAdWithError, {error_code="));

        // Clears the active network for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ViewGroup banner = banners.createView(9, host.themedContext);
        banners.setPropAdditionalParameters(banner, map("position", "banniere_haute", "gso_pagetype", "home"));
        banners.setPropCustomWidth(banner, 320);
        banners.setPropCustomHeight(banner, 50);
        banners.setAdUnitID(banner, "/1/home");
        ReactViewGroup nativeAd = natives.createView(10, host.themedContext);
        natives.setAdUnitID(nativeAd, "/1/native");
        natives.setPropAdditionalParameters(nativeAd, map("position", "native", "gso_pagetype", "home"));
        idle();
        List<String> js = logs("JS");
        // This is index 1 because index 0 is the failure for tag 8. The banner reports a message
        // under error_code, while the native view reports an ERROR_CODE_ name under error.
        assertEquals("RCTEventEmitter.receiveEvent[9, onDidFailToReceiveAdWithError,"
                + " {error_code=No active network: the ad could not be requested}]", js.get(1));
        assertTrue(js.get(2).startsWith("RCTEventEmitter.receiveEvent[10, onDidFailToReceiveAdWithError, {error=ERROR_CODE_"));
        assertEquals(3, js.size());
    }
}
