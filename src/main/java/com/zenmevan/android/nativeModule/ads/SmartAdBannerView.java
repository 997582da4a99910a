/*
 * Hosts a Smart AdServer banner inside a React Native view and reports what happens to it to
 * JavaScript. The two-argument constructor runs init(), which inflates the banner layout into this
 * view and creates the SmartHelper. loadBannerView() then turns the map given to
 * setAdditionalParameters into an ad placement, starts the load and attaches a listener. That
 * listener sends receive-ad, error and will-present events through the RCTEventEmitter to this
 * view's id, and resizes the banner once an ad arrives. Both setAdditionalParameters and init()
 * must run before loadBannerView(), or it does nothing.
 */
package com.zenmevan.android.nativeModule.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;
import com.zenmevan.android.R;

public class SmartAdBannerView extends LinearLayout {
  /**
   * Banner found in the inflated layout; null until init() or loadBannerView() looks it up.
   */
  private SASBannerView mBannerView;
  /**
   * Receives every event this view sends to JS; set by either constructor.
   */
  private RCTEventEmitter mEventEmitter;
  private Context context;
  private SmartHelper smartHelper;
  /**
   * Ad parameters from JS. Besides choosing the format and page, every entry goes into the keyword
   * targeting string.
   */
  private ReadableMap additionalParameters;
  private SASBannerView.BannerListener bannerListener;

  public void setAdditionalParameters(ReadableMap additionalParameters) {
    this.additionalParameters = additionalParameters;
  }

  /**
   * Does not call init(), so smartHelper stays null and loadBannerView() does nothing until init()
   * is called. The context must be a ThemedReactContext or the cast throws ClassCastException.
   */
  public SmartAdBannerView(Context context) {
    super(context);
    this.context = context;
    mEventEmitter = ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class);
  }

  public SmartAdBannerView(Context context, RCTEventEmitter initEventEmitter) {
    super(context);
    this.context = context;
    mEventEmitter = initEventEmitter;
    init();
  }

  public void init(){
    smartHelper = new SmartHelper(context);
    // Inflating with this view as root attaches the layout's children to it, which is why
    // findViewById on this view finds the banner.
    inflate(context, R.layout.activity_banner,this);
    mBannerView = findViewById(R.id.banner);
    if(mBannerView == null){
      Log.e("SmartAdBannerView","mBannerView is null");
      return;
    }
  }


  /**
   * Loads nothing unless init() has run and setAdditionalParameters has supplied "position" and
   * "gso_pagetype". Any exception is logged and sent to JS as an error event.
   */
  public void loadBannerView(){
    try{
      mBannerView = findViewById(R.id.banner);

      if(smartHelper != null && additionalParameters != null && mBannerView != null){
        int siteId = smartHelper.getSiteId();
        // A null position or page type makes the SmartHelper switch throw NullPointerException,
        // which the catch below reports.
        String position = additionalParameters.getString("position");
        String pageType = additionalParameters.getString("gso_pagetype");
        SmartHelper.AdFormat adFormat = smartHelper.getFormatFromDFP(position);
        SmartHelper.AdPosition adPosition = smartHelper.getPositionFromPageType(pageType);
        int pageId = smartHelper.getPageId(adPosition);
        int formatId = smartHelper.getFormatId(adFormat);
        // Every entry of the map is included, position and gso_pagetype among them.
        String keywordTargeting = smartHelper.geKeywordTargeting(additionalParameters);
        SASAdPlacement adPlacement = new SASAdPlacement(siteId, pageId, formatId, keywordTargeting);
        SASRotatingImageLoader sasRotatingImageLoader = new SASRotatingImageLoader(context);
        sasRotatingImageLoader.setBackgroundColor(Color.BLACK);
        mBannerView.setLoaderView(sasRotatingImageLoader);
        mBannerView.loadAd(adPlacement);
        SASBannerView.BannerListener bannerListener = new SASBannerView.BannerListener() {
          @Override
          public void onBannerAdLoaded(SASBannerView sasBannerView, SASAdElement sasAdElement) {
            WritableMap event = Arguments.createMap();
            // Sends an empty payload, addressed by this view's id as the target tag.
            mEventEmitter.receiveEvent(getId(), RNGenericAdBannerViewManager.Events.EVENT_RECEIVE_AD.toString(), event);
            // Resize the banner to the ad's optimal height
            mBannerView.executeOnUIThread(new Runnable() {
              @Override
              public void run() {
                // Sets the banner height to the ad's optimal height, then runs a measure and
                // layout pass at once at that height: React Native does not lay this child out again.
                mBannerView.getLayoutParams().height = mBannerView.getOptimalHeight();
                mBannerView.setLayoutParams(mBannerView.getLayoutParams());
                // The width spec reuses the current measured width, so only the height changes.
                mBannerView.measure(
                  View.MeasureSpec.makeMeasureSpec(mBannerView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                  View.MeasureSpec.makeMeasureSpec(mBannerView.getLayoutParams().height, View.MeasureSpec.EXACTLY));
                mBannerView.layout(mBannerView.getLeft(), mBannerView.getTop(), mBannerView.getRight(),mBannerView.getTop() + mBannerView.getMeasuredHeight());
              }
            });

          }

          @Override
          public void onBannerAdFailedToLoad(SASBannerView sasBannerView, Exception e) {
            WritableMap event = Arguments.createMap();
            // error_code carries the exception's message text, not a numeric code.
            event.putString("error_code", e.getLocalizedMessage());
            mEventEmitter.receiveEvent(getId(), RNGenericAdBannerViewManager.Events.EVENT_ERROR.toString(), event);
          }

          @Override
          public void onBannerAdExpanded(SASBannerView sasBannerView) {

          }

          @Override
          public void onBannerAdCollapsed(SASBannerView sasBannerView) {

          }

          @Override
          public void onBannerAdResized(SASBannerView sasBannerView) {

          }

          @Override
          public void onBannerAdClicked(SASBannerView sasBannerView) {
            // A click is reported as EVENT_WILL_PRESENT with no payload.
            mEventEmitter.receiveEvent(getId(), RNGenericAdBannerViewManager.Events.EVENT_WILL_PRESENT.toString(), null);
          }

          @Override
          public void onBannerAdClosed(SASBannerView sasBannerView) {

          }

          @Override
          public void onBannerAdVideoEvent(SASBannerView sasBannerView, int i) {

          }
        };
        mBannerView.setBannerListener(bannerListener);
      }
    }catch (Exception e){
      // Failures before the SDK takes over, such as the NullPointerException from a missing
      // position, reach JS in the same EVENT_ERROR shape as a failed ad load.
      Log.e("loadBannerView","Error creating mBannerView");
      WritableMap event = Arguments.createMap();
      event.putString("error_code", e.getLocalizedMessage());
      mEventEmitter.receiveEvent(getId(), RNGenericAdBannerViewManager.Events.EVENT_ERROR.toString(), event);
    }
  }
}
