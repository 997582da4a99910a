/*
 * Wraps one AdManagerAdView in a LinearLayout. The four setters only store props, and nothing is
 * requested until loadBannerView reads them, builds a request and starts the load. The answer
 * arrives through an AdListener, which sends a receive-ad or error event to JS under this layout's
 * id, using the event names from RNGenericAdBannerViewManager.Events.
 */
package com.zenmevan.android.nativeModule.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * React Native view that hosts a Google Ad Manager banner and reports its load to JS, addressed by
 * this view's id, as SmartAdBannerView does.
 */
public class GAMAdBannerView extends LinearLayout {
    private final AdManagerAdView mAdView;
    private final RCTEventEmitter mEventEmitter;
    private ReadableMap additionalParameters;
    private String adUnitID;
    private Integer customWidth;
    private Integer customHeight;

    public GAMAdBannerView(Context context, RCTEventEmitter initEventEmitter) {
        super(context);
        mEventEmitter = initEventEmitter;
        mAdView = new AdManagerAdView(context);
        // The ad view is the layout's only child and is added before any load, so every later load
        // reuses this same ad view.
        addView(mAdView);
    }

    public void setAdditionalParameters(ReadableMap additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setAdUnitID(String adUnitID) {
        this.adUnitID = adUnitID;
    }

    public void setCustomWidth(Integer customWidth) {
        this.customWidth = customWidth;
    }

    public void setCustomHeight(Integer customHeight) {
        this.customHeight = customHeight;
    }

    /**
     * Loads the ad unit at customWidth x customHeight, every additional parameter as custom
     * targeting.
     */
    public void loadBannerView() {
        AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder();
        // additionalParameters must be set before this runs, and each value is read as a string.
        // For example, {position: pave_haut} becomes the targeting pair position=pave_haut.
        for (ReadableMapKeySetIterator it = additionalParameters.keySetIterator(); it.hasNextKey(); ) {
            String key = it.nextKey();
            request.addCustomTargeting(key, additionalParameters.getString(key));
        }
        mAdView.setAdUnitId(adUnitID);
        // Both sizes are unboxed here, so both must be set; the banner is requested at exactly
        // that one size, such as 300 x 250.
        mAdView.setAdSizes(new AdSize(customWidth, customHeight));
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mEventEmitter.receiveEvent(getId(), RNGenericAdBannerViewManager.Events.EVENT_RECEIVE_AD.toString(), Arguments.createMap());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                WritableMap event = Arguments.createMap();
                // error_code carries the error's message text, not a numeric code.
                event.putString("error_code", error.getMessage());
                mEventEmitter.receiveEvent(getId(), RNGenericAdBannerViewManager.Events.EVENT_ERROR.toString(), event);
            }
        });
        mAdView.loadAd(request.build());
    }
}
