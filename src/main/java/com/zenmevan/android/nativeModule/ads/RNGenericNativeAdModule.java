/*
 * Serves React Native views named GenericNativeAd that request a Smart native ad and hand its
 * text, image and link fields to JS as an event instead of drawing them. createViewInstance
 * returns an empty ReactViewGroup and clears the props. Each of the two prop setters stores its
 * value, and once both the ad unit and the additional parameters are non-null it starts a request
 * through loadNativeContent and loadSmartNativeAd. The listener of that request sends
 * onAdViewDidReceiveAd with the ad fields, or onNativeAdFailed sends onDidFailToReceiveAdWithError
 * with an error name. Both events are addressed to the id of the requesting view. The props live
 * in instance fields shared by every view this manager creates.
 */
package com.zenmevan.android.nativeModule.ads;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASNativeAdElement;
import com.smartadserver.android.library.model.SASNativeAdManager;

import java.util.Map;

public class RNGenericNativeAdModule extends SimpleViewManager<ReactViewGroup> {
    private static final String TAG = "RNGenericNativeAdModule";
    public static final String PROP_AD_UNIT_ID = "adUnitID";
    public static final String PROP_ADDITIONAL_PARAMETERS = "additionalParameters";
    private RCTEventEmitter mEventEmitter;
    private ReactViewGroup mReactViewGroup;
    private ThemedReactContext mThemedReactContext;
    private Callback onAdViewDidReceiveAd;
    private Callback onDidFailToReceiveAdWithError;
    private ReadableMap additionalParameters = null;
    private String adUnitID = null;
    private static final String NATIVE_AD_EVENT_LOADED = "onAdViewDidReceiveAd";
    private static final String NATIVE_AD_EVENT_FAILED = "onDidFailToReceiveAdWithError";
    private SmartHelper smartHelper;


    /**
     * Exported below with registrationName equal to the event name, so the JS handler props are
     * called onAdViewDidReceiveAd and onDidFailToReceiveAdWithError.
     */
    private static final String[] nativeAdEventProps = { NATIVE_AD_EVENT_LOADED, NATIVE_AD_EVENT_FAILED };

    // creating React view group for the content container
    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        ReactViewGroup reactViewGroup = new ReactViewGroup(reactContext);
        mThemedReactContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        mReactViewGroup = reactViewGroup;
        smartHelper = new SmartHelper(mThemedReactContext);
        // One manager serves every view: a new view starts without the props of the previous one.
        additionalParameters = null;
        adUnitID = null;
        // we return now the mReactViewGroup container
        return reactViewGroup;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String event : nativeAdEventProps) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }

    @ReactProp(name = PROP_AD_UNIT_ID)
    public void setAdUnitID(final ReactViewGroup view, final String propAdUnitID) {
        // Unlike the banner manager, every call replaces the stored value. Once both props are
        // set, each later change of either prop starts a new request, so updating the parameters
        // of a loaded view requests another ad.
        adUnitID = propAdUnitID;
        if (additionalParameters != null && adUnitID != null) {
            loadNativeContent(view, adUnitID, additionalParameters);
        }
    }

    @ReactProp(name = PROP_ADDITIONAL_PARAMETERS)
    public void setPropAdditionalParameters(final ReactViewGroup view, final ReadableMap propAdditionalParameters) {
        // A null map closes the gate again until a non-null map arrives.
        additionalParameters = propAdditionalParameters;
        if (additionalParameters != null && adUnitID != null) {
            loadNativeContent(view, adUnitID, additionalParameters);
        }
    }

    @Override
    public String getName() {
        return "GenericNativeAd";
    }

    private void loadSmartNativeAd(final ReactViewGroup view, final ReadableMap additionalParameters){
        try{
            // When the helper, the parameters or the context is null, nothing is requested and no
            // event reaches JS.
            if(smartHelper!=null && additionalParameters != null && mThemedReactContext != null) {
                int siteId = smartHelper.getSiteId();

                // The "position" and "gso_pagetype" keys select the format and the page. Any
                // exception from a missing value is caught below and sent as an invalid request.
                String position = additionalParameters.getString("position");
                String pageType = additionalParameters.getString("gso_pagetype");

                // SmartHelper turns the position into an ad format and the page type into a page
                // position. Those then give the format id and page id of the placement, next to
                // the site id and the keyword string built from the same parameters.
                SmartHelper.AdFormat format = smartHelper.getFormatFromDFP(position);
                SmartHelper.AdPosition adPosition = smartHelper.getPositionFromPageType(pageType);

                int pageId = smartHelper.getPageId(adPosition);

                int formatId = smartHelper.getFormatId(format);

                String keywordsTargeting = smartHelper.geKeywordTargeting(additionalParameters);

                SASAdPlacement placement = new SASAdPlacement(siteId, pageId, formatId, keywordsTargeting);

                // The manager is created with the React context and this placement. Its listener
                // is attached before loadNativeAd, so neither result is emitted before a handler
                // exists.
                SASNativeAdManager nativeAdManager = new SASNativeAdManager(mThemedReactContext, placement);

                nativeAdManager.setNativeAdListener(new SASNativeAdManager.NativeAdListener() {
                        /**
                         * Called when the native ad element was received.
                         * @param adElement the received ad element.
                         */
                        @Override
                        public void onNativeAdLoaded(SASNativeAdElement adElement) {
                            // The listener captures the view and the parameters of this request,
                            // so the content event goes to the view that asked and carries that
                            // request's position.
                            dispatchSmartnativeAdContent(view, additionalParameters, adElement);
                        }
                        /**
                         * Called when the native ad failed to load.
                         * @param e an exception giving details on the error.
                         */
                        @Override
                        public void onNativeAdFailedToLoad(Exception e) {
                            // The exception's hash code is passed as the error code.
                            // onNativeAdFailed names only 0, 1 and 2 specifically and reports
                            // every other value as ERROR_CODE_NO_FILL.
                            onNativeAdFailed(view, e.hashCode());
                        }
                    });

                nativeAdManager.loadNativeAd();
            }
        }catch(Exception ex){
            Log.e(TAG, String.valueOf(ex));
            // Code 1 is reported to JS as ERROR_CODE_INVALID_REQUEST.
            onNativeAdFailed(view, 1);
        }
    }

    /**
     * The ad unit id reaches this method but not the Smart request, which is built only from
     * SmartHelper and the parameters.
     */
    public void loadNativeContent(final ReactViewGroup view, final String theAdUnitId, final ReadableMap theAdParameters) {
        loadSmartNativeAd(view, theAdParameters);
    }

    /**
     * Copies the native ad fields into the event map, adding each key only when its value is
     * non-null. JS must therefore treat headLine, mention, imageUrl, redirectUrl and position as
     * optional.
     */
    private void dispatchSmartnativeAdContent(final ReactViewGroup view, final ReadableMap additionalParameters, SASNativeAdElement nativeAd) {
        WritableMap event = Arguments.createMap();

        String headline = nativeAd.getTitle();
        if (headline != null) {
            event.putString("headLine", headline);
        }

        String mention = nativeAd.getSubtitle();
        if (mention != null) {
            event.putString("mention", mention);
        }

        SASNativeAdElement.ImageElement coverImage = nativeAd.getCoverImage();
        if(coverImage != null){
            String imageUrl = coverImage.getUrl();
            event.putString("imageUrl", imageUrl);
        }

        // The click URL of the ad is sent as redirectUrl for JS to open.
        String redirectUrl =  nativeAd.getClickUrl();
        if (redirectUrl != null) {
            event.putString("redirectUrl", redirectUrl);
        }

        // The position the ad was requested with.
        String position = additionalParameters.getString("position");
        if (position != null) {
            event.putString("position", position);
        }
        sendEvent(view, NATIVE_AD_EVENT_LOADED, event);
    }

    private void onNativeAdTemplateLoaded(final ReactViewGroup view, final NativeCustomFormatAd nativeAd) {
        WritableMap event = Arguments.createMap();

        CharSequence headline = nativeAd.getText("Title");
        if (headline != null) {
            event.putString("headLine", headline.toString());
        }

        CharSequence mention = nativeAd.getText("Mention");
        if (mention != null) {
            event.putString("mention", mention.toString());
        }

        NativeAd.Image imageContent = nativeAd.getImage("Image");
        if(imageContent != null){
            String imageUrl = imageContent.getUri().toString();
            event.putString("imageUrl", imageUrl);
        }

        CharSequence preDestinationPath =  nativeAd.getText("MacroURL");
        String destinationPath = "";
        if (preDestinationPath != null) {
            destinationPath = preDestinationPath.toString();
        }

        CharSequence redirectUrl =  nativeAd.getText("PageDestination");
        if (redirectUrl != null) {
            destinationPath = destinationPath + redirectUrl.toString();
            event.putString("redirectUrl", destinationPath);
        }

        CharSequence position =  nativeAd.getText("Position");
        if (position != null) {
            event.putString("position", position.toString());
        }

        nativeAd.recordImpression();
        sendEvent(view, NATIVE_AD_EVENT_LOADED, event);
    }

    /**
     * Turns an integer into an error name for JS. For example, 2 gives ERROR_CODE_NETWORK_ERROR,
     * while 3, 7 or a negative value all give ERROR_CODE_NO_FILL.
     */
    private void onNativeAdFailed(final ReactViewGroup view, final int errorCode) {
        WritableMap event = Arguments.createMap();

        switch (errorCode) {
            case 0:
                event.putString("error", "ERROR_CODE_INTERNAL_ERROR");
                break;
            case 1:
                event.putString("error", "ERROR_CODE_INVALID_REQUEST");
                break;
            case 2:
                event.putString("error", "ERROR_CODE_NETWORK_ERROR");
                break;
            case 3:
                event.putString("error", "ERROR_CODE_NO_FILL");
            default:
                event.putString("error", "ERROR_CODE_NO_FILL");
                break;
        }

        sendEvent(view, NATIVE_AD_EVENT_FAILED, event);
    }

    private void sendEvent(
            final ReactViewGroup view,
            final String eventName,
            final WritableMap params) {
        // Addressed by view id, and the name must match one of the exported constants for a JS
        // handler to receive it.
        mEventEmitter.receiveEvent(view.getId(), eventName, params);
    }
}
