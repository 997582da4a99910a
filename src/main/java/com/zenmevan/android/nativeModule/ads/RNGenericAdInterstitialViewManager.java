package com.zenmevan.android.nativeModule.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdStatus;
import com.smartadserver.android.library.ui.SASInterstitialManager;
import com.zenmevan.android.nativeModule.dfp.DFPConsentHelper;

import java.util.Map;

/**
 * Manages an interstitial ad. The returned view is an empty container whose only job is to give
 * events a target id; the ad itself is shown full-screen over the current activity.
 */
public class RNGenericAdInterstitialViewManager extends SimpleViewManager<ReactViewGroup> {

    public static final String REACT_CLASS = "GenericInterstitialAd";

    private static final String TAG = "RNGenericAdInterstitialViewManager";

    public static final String PROP_AD_UNIT_ID = "adUnitID";
    public static final String PROP_ADDITIONAL_PARAMETERS = "additionalParameters";
    private ReactViewGroup mReactViewGroup;
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;
    private Callback onAdViewDidReceiveAd;
    private ReadableMap additionalParameters = null;
    private String adUnitID = null;
    private static final String INTERSTITIAL_AD_EVENT_LOADED = "onAdViewDidReceiveAd";

    private SmartHelper smartHelper;


    /**
     * Only the loaded event is registered with JS. Add new names here, or JS handlers for them
     * will never fire.
     */
    private static final String[] interstitialAdEventProps = {INTERSTITIAL_AD_EVENT_LOADED};

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    // creating React view group for the content container
    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        ReactViewGroup reactViewGroup = new ReactViewGroup(reactContext);
        mThemedReactContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        mReactViewGroup = reactViewGroup;
        // A new SmartHelper is built for each view. Because one manager instance is shared, these
        // fields always point at the latest created view.
        smartHelper = new SmartHelper(mThemedReactContext);
        // A new view starts without the props of the previous one.
        additionalParameters = null;
        adUnitID = null;
        // we return now the mReactViewGroup container
        return reactViewGroup;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String event : interstitialAdEventProps) {
            builder.put(event, MapBuilder.of("registrationName", event));
        }
        return builder.build();
    }

    @ReactProp(name = PROP_AD_UNIT_ID)
    public void setAdUnitID(final ReactViewGroup view, final String propAdUnitID) {
        // Unlike the banner, there is no set-once guard. Once both props are present, any later
        // change to either one requests and shows another interstitial.
        adUnitID = propAdUnitID;
        if (additionalParameters != null && adUnitID != null) {
            loadInterstitialAd(view, adUnitID, additionalParameters);
        }
    }
    @ReactProp(name = PROP_ADDITIONAL_PARAMETERS)
    public void setPropAdditionalParameters(final ReactViewGroup view, final ReadableMap propAdditionalParameters) {
        additionalParameters = propAdditionalParameters;
        if (additionalParameters != null && adUnitID != null) {
            loadInterstitialAd(view, adUnitID, additionalParameters);
        }
    }


    private void sendEvent(
            final ReactViewGroup view,
            final String eventName,
            final WritableMap params) {
        // Events go to the id of the view whose props started the load.
        mEventEmitter.receiveEvent(view.getId(), eventName, params);
    }


    private void loadInterstitialAd(final ReactViewGroup view, final String adUnitId, final ReadableMap adParameters) {
        DFPConsentHelper consentHelper = DFPConsentHelper.getInstance();
        if (!consentHelper.acceptedConsent) { // non-consented users
            loadSmartInterstitialAd(view, adUnitId, adParameters);
        } else {
            loadSmartInterstitialAd(view, adUnitId, adParameters);
        }
    }

    private void loadSmartInterstitialAd(final ReactViewGroup view, String adUnitId, final ReadableMap adParameters) {
        try {
            // If the parameters or the helper are null, only an error is logged and no event
            // reaches JS.
            if (adParameters != null && smartHelper != null) {
                int siteId = smartHelper.getSiteId();

                // The page is always HOME and the format always INTERSTITIAL, whatever the
                // parameters contain.
                int pageId = smartHelper.getPageId(SmartHelper.AdPosition.HOME);

                int formatId = smartHelper.getFormatId(SmartHelper.AdFormat.INTERSTITIAL);

                String keywordsTargeting = smartHelper.geKeywordTargeting(adParameters);

                final SASAdPlacement placement = new SASAdPlacement(siteId, pageId, formatId, keywordsTargeting);

                // Create the SASInterstitialManager
                Activity currentActivity = mThemedReactContext.getCurrentActivity();
                // The SDK manager needs an Activity. When none is current, nothing is loaded and
                // only an error is logged.
                if (currentActivity != null) {
                    // Declared final because the listener and its Runnable capture it.
                    final SASInterstitialManager interstitialManager = new SASInterstitialManager(currentActivity, placement);
                    // Create an InterstitialListener to handle events triggered by the manager
                    SASInterstitialManager.InterstitialListener interstitialListener = new SASInterstitialManager.InterstitialListener() {
                        /**
                         * Called when the interstitial ad was loaded; shows it right away.
                         * @param sasInterstitialManager the SASInterstitialManager instance that called this listener.
                         * @param adElement the received ad element.
                         */
                        @Override
                        public void onInterstitialAdLoaded(SASInterstitialManager sasInterstitialManager, SASAdElement adElement) {
                            Log.i("Sample", "Interstitial loading completed");
                            sendEvent(view, INTERSTITIAL_AD_EVENT_LOADED, Arguments.createMap());

                            SASAdStatus adStatus = interstitialManager.getAdStatus();
                            // A LOADING status is accepted as well as READY, so show() may be
                            // requested before the SDK reports READY.
                            if (adStatus == SASAdStatus.READY || adStatus == SASAdStatus.LOADING) {
                                // show() touches UI, so it is posted to the main looper whatever
                                // thread delivered this callback.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Show the interstitial on the main thread.
                                        interstitialManager.show();
                                    }
                                });

                            }
                        }

                        /**
                         * Called when the interstitial ad failed to load.
                         * @param sasInterstitialManager the SASInterstitialManager instance that called this listener.
                         * @param e an exception giving details on the error.
                         */
                        @Override
                        public void onInterstitialAdFailedToLoad(SASInterstitialManager sasInterstitialManager, Exception e) {
                            Log.i("Sample", "Interstitial loading failed (" + e.getMessage() + ")");
                        }
                        /**
                         * Called when an interstitial ad was shown.
                         * @param sasInterstitialManager the SASInterstitialManager instance that called this listener.
                         */
                        @Override
                        public void onInterstitialAdShown(SASInterstitialManager sasInterstitialManager) {
                            Log.i("Sample", "Interstitial was shown");
                        }
                        /**
                         * Called when an interstitial ad failed to be shown.
                         * @param sasInterstitialManager the SASInterstitialManager instance that called this listener.
                         * @param e an exception giving details on the error.
                         */
                        @Override
                        public void onInterstitialAdFailedToShow(SASInterstitialManager sasInterstitialManager, Exception e) {
                            Log.i("Sample", "Interstitial failed to show (" + e.getMessage() + ")");
                        }
                        /**
                         * Called when the interstitial ad was clicked by the user.
                         * @param sasInterstitialManager the SASInterstitialManager instance that called this listener.
                         */
                        @Override
                        public void onInterstitialAdClicked(SASInterstitialManager sasInterstitialManager) {
                            Log.i("Sample", "Interstitial was clicked");
                        }
                        /**
                         * Called when an interstitial ad is dismissed by the user.
                         * @param sasInterstitialManager the SASInterstitialManager instance that called this listener.
                         */
                        @Override
                        public void onInterstitialAdDismissed(SASInterstitialManager sasInterstitialManager) {
                            Log.i("Sample", "Interstitial was dismissed");
                        }

                        @Override
                        public void onInterstitialAdVideoEvent(SASInterstitialManager sasInterstitialManager, int eventId) {
                            Log.i("Sample", "Video event " + eventId + " was triggered on Interstitial");
                        }
                    };
                    // Assign the interstitialListener
                    interstitialManager.setInterstitialListener(interstitialListener);
                    // The listener is attached before loadAd, so the loaded callback cannot be
                    // missed.
                    interstitialManager.loadAd();
                } else {
                    Log.e("currentActivity", "Current activity is null, cannot create SASInterstitialManager");
                }
            } else {
                Log.e("loadSmartInterstitialAd", "additionalParameters is null");
            }
        } catch (Exception ex) {
            // Any exception from the helper lookups or the SDK calls is logged and swallowed. JS
            // receives no event in that case.
            Log.e("loadSmartInterstitialAd", String.valueOf(ex));
        }
    }

    @Override
    public void onDropViewInstance(ReactViewGroup view) {
        // The interstitial manager is not kept in a field, so there is nothing to release here.
        super.onDropViewInstance(view);
    }

}
