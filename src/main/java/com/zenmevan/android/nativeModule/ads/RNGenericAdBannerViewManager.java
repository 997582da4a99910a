/*
 * Exposes a React Native view, registered as GenericBannerAd, that shows a SmartAdBannerView
 * banner. createViewInstance builds the banner and clears the stored props, then each of the four
 * prop setters keeps its first value and calls loadAdView. loadAdView loads the banner only when
 * width, height, ad unit and additional parameters are all non-null. The props and the current
 * banner live in instance fields shared by every view this manager creates, so they always
 * describe the view created last. Events the banner emits are exported under the names in the
 * Events enum.
 */
package com.zenmevan.android.nativeModule.ads;

import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.zenmevan.android.nativeModule.dfp.DFPConsentHelper;

import java.util.Map;

/**
 * Manages banner ads instances on Android.
 */
public class RNGenericAdBannerViewManager extends SimpleViewManager<ViewGroup> {

    public static final String REACT_CLASS = "GenericBannerAd";

    private static final String TAG = "RNGenericAdBannerViewManager";

    public static final String PROP_AD_UNIT_ID = "adUnitID";
    public static final String PROP_ADDITIONAL_PARAMETERS = "additionalParameters";
    public static final String PROP_CUSTOM_WIDTH= "customWidth";
    public static final String PROP_CUSTOM_HEIGHT= "customHeight";
    /**
     * Each prop field stays null until its setter first receives a non-null value, and null is the
     * "not received yet" signal that loadAdView tests.
     */
    private Integer customWidth = null;
    private Integer customHeight = null;
    private String adUnitID = null;

    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;

    /**
     * Copied from the DFPConsentHelper singleton when a view is created, so a later consent change
     * does not reach views that already exist.
     */
    private Boolean mAcceptedConsent = false;

    private ReadableMap additionalParameters;

    private GAMAdBannerView mGAMView;
    private SmartAdBannerView mBannerView;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ViewGroup createViewInstance(ThemedReactContext themedReactContext) {
        mThemedReactContext = themedReactContext;
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        mAcceptedConsent = DFPConsentHelper.getInstance().acceptedConsent;
        // These fields are shared by all views of this manager, so they are cleared here. Without
        // the reset, a second view's setters would see the old non-null values, skip their work
        // and never load an ad.
        additionalParameters = null;
        customWidth = null;
        customHeight = null;
        adUnitID = null;

        if(mAcceptedConsent){
            mBannerView = new SmartAdBannerView(mThemedReactContext.getApplicationContext(), mEventEmitter);
            return mBannerView;
        }

        mBannerView = new SmartAdBannerView(mThemedReactContext.getApplicationContext(), mEventEmitter);
        return mBannerView;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // The exported events are the Events enum below, the names SmartAdBannerView sends.
        // registrationName equals the event name, so the JS handler prop has that same name.
        for (Events event : Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = PROP_AD_UNIT_ID)
    public void setAdUnitID(final ViewGroup view, final String propAdUnitID) {
        // Only the first non-null ad unit is kept and later prop changes are ignored. A null value
        // leaves the field open so a later call can still set it.
        if (adUnitID == null) {
            adUnitID = propAdUnitID;
            loadAdView(view);
        }
    }

    /**
     * Builds a new map holding "mode" = "debugv6" and then merges the prop map into it, so a
     * "mode" key sent from JS replaces the injected one. For example, {position: "top"} becomes
     * {mode: "debugv6", position: "top"}.
     */
    private ReadableMap injectNativeDebugMode (final ReadableMap propAdditionalParameters){
        WritableMap additionalParametersWithMode = new WritableNativeMap();
        additionalParametersWithMode.putString("mode", "debugv6");
        additionalParametersWithMode.merge(propAdditionalParameters);
        return additionalParametersWithMode;
    }

    @ReactProp(name = PROP_ADDITIONAL_PARAMETERS)
    public void setPropAdditionalParameters(final ViewGroup view, final ReadableMap propAdditionalParameters) {
        // After the first call the field holds the merged map, so any later change to the prop is
        // ignored.
        if (additionalParameters == null) {
            additionalParameters = injectNativeDebugMode(propAdditionalParameters);
            loadAdView(view);
        }
    }

    /**
     * Same first-value-wins rule as the ad unit; a null width keeps the load gate closed.
     */
    @ReactProp(name = PROP_CUSTOM_WIDTH)
    public void setPropCustomWidth(final ViewGroup view, final Integer customWidthValue) {
        if (customWidth == null) {
            customWidth = customWidthValue;
            loadAdView(view);
        }
    }

    @ReactProp(name = PROP_CUSTOM_HEIGHT)
    public void setPropCustomHeight(final ViewGroup view, final Integer customHeightValue) {
        if (customHeight == null) {
            customHeight = customHeightValue;
            loadAdView(view);
        }
    }

    // loads the ad only once every prop has been received
    private void loadAdView(final ViewGroup view){
        if(customWidth != null && customHeight != null && adUnitID != null && additionalParameters != null) {

            if(mAcceptedConsent) {
                loadSmartAdView();
            } else {
                loadSmartAdView();
            }
        }
    }

    /**
     * Only the additional parameters go to the banner. Width, height and ad unit only act as the
     * gate in loadAdView.
     */
    private void loadSmartAdView(){
        mBannerView.setAdditionalParameters(additionalParameters);
        mBannerView.loadBannerView();
    }

    private void loadGoogleAdView(){
        mGAMView.setAdditionalParameters(additionalParameters);
        mGAMView.setAdUnitID(adUnitID);
        mGAMView.setCustomWidth(customWidth);
        mGAMView.setCustomHeight(customHeight);
        mGAMView.loadBannerView();
    }

    /**
     * toString returns the JS name rather than the constant name, so the exported event types and
     * the handler props use strings such as "onSizeChange".
     */
    public enum Events {
        EVENT_SIZE_CHANGE("onSizeChange"),
        EVENT_RECEIVE_AD("onAdViewDidReceiveAd"),
        EVENT_ERROR("onDidFailToReceiveAdWithError"),
        EVENT_WILL_PRESENT("onAdViewWillPresentScreen"),
        EVENT_WILL_DISMISS("onAdViewWillDismissScreen"),
        EVENT_DID_DISMISS("onAdViewDidDismissScreen"),
        EVENT_WILL_LEAVE_APP("onAdViewWillLeaveApplication");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
