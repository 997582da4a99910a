/*
 * Maps the string parameters a banner receives onto Smart AdServer placement numbers. A position
 * string becomes an AdFormat and then a fixed format id, and a page type becomes an AdPosition and
 * then a page id read from integer resources. The site id also comes from resources.
 * geKeywordTargeting flattens the whole parameter map into one targeting string. Unknown strings
 * fall back to defaults, but a null string makes the switches throw NullPointerException.
 */
package com.zenmevan.android.nativeModule.ads;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.zenmevan.android.R;

public class SmartHelper {
  public enum AdPosition {
    HOME,
    TOPIC,
    ARTICLE,
  }

  public enum AdFormat {
    INTERSTITIAL,
    PAVE_HAUT,
    PAVE_BAS,
    PUBLI_INFO_DEP,
    PUBLI_INFO_LOC,
    INREAD,
    INREAD2,
    BANNER_TOP,
    BANNER_BOTTOM
  }

  private Context mContext;

  public SmartHelper(Context context) {
    mContext = context;
  }

  public int getSiteId() {
    return mContext.getResources().getInteger(R.integer.smart_site_id);
  }

  private int getHomePageId() {
    return mContext.getResources().getInteger(R.integer.home_page_id);
  }

  private int getTopicPageId() {
    return mContext.getResources().getInteger(R.integer.topic_page_id);
  }

  private int getArticlePageId() {
    return mContext.getResources().getInteger(R.integer.article_page_id);
  }

  /**
   * Builds "key=value;" pairs in the map's iteration order, removing double quotes, single quotes
   * and whitespace from each value but not from keys. For example, {position: "pave haut",
   * gso_pagetype: "home"} gives "position=pavehaut;gso_pagetype=home;". Each value is read with
   * getString.
   */
  public String geKeywordTargeting(ReadableMap additionalParameters) {
    StringBuilder params = new StringBuilder();
    for (ReadableMapKeySetIterator it = additionalParameters.keySetIterator(); it.hasNextKey(); ) {
      String key = it.nextKey();
      String value = additionalParameters.getString(key).replaceAll("[\"'\\s]", "");
      params.append(key);
      params.append("=");
      params.append(value);
      params.append(";");
    }
    return params.toString();
  }

  /**
   * Every enum constant has its own case, so no constant reaches the default. A null position
   * throws NullPointerException at the switch.
   */
  public int getPageId(AdPosition position) {
    switch (position) {
      case HOME:
        return getHomePageId();
      case TOPIC:
        return getTopicPageId();
      case ARTICLE:
        return getArticlePageId();
      default:
        return getHomePageId();
    }
  }

  /**
   * INTERSTITIAL has no case of its own and gets the default id, as would any constant added
   * without a case.
   */
  public int getFormatId(AdFormat format) {
    switch (format) {
      case BANNER_TOP:
        return 97899;
      case BANNER_BOTTOM:
        return 98804;
      case PAVE_HAUT:
        return 97827;
      case PAVE_BAS:
        return 98802;
      case INREAD:
        return 98803;
      case INREAD2:
        return 128206;
      case PUBLI_INFO_DEP:
        return 97900;
      case PUBLI_INFO_LOC:
        return 98818;
      default:
        return 97826;
    }
  }

  /**
   * Several strings share a format: "swipe", "interstitiel" and "fullscreen" all give
   * INTERSTITIAL, and "pave_second_article" and "inread2_App" both give INREAD2. Matching is exact
   * and case-sensitive, and any other string gives BANNER_TOP.
   */
  public AdFormat getFormatFromDFP(String format) {
    switch (format) {
      case "banniere_haute":
        return AdFormat.BANNER_TOP;
      case "pave_haut":
        return AdFormat.PAVE_HAUT;
      case "pave_bas":
        return AdFormat.PAVE_BAS;
      case "inread1":
        return AdFormat.INREAD;
      case "pave_second_article":
        return AdFormat.INREAD2;
      case "inread2_App":
        return AdFormat.INREAD2;
      case "publi_info_dep":
        return AdFormat.PUBLI_INFO_DEP;
      case "publi_info_loc":
        return AdFormat.PUBLI_INFO_LOC;
      case "swipe":
        return AdFormat.INTERSTITIAL;
      case "interstitiel":
        return AdFormat.INTERSTITIAL;
      case "fullscreen":
        return AdFormat.INTERSTITIAL;
      case "native":
        return AdFormat.PUBLI_INFO_DEP;
      case "pave_article":
        return AdFormat.INREAD;
      default:
        return AdFormat.BANNER_TOP;
    }
  }

  /**
   * Matching is exact and case-sensitive; any other page type, an empty string included, gives
   * HOME.
   */
  public AdPosition getPositionFromPageType(String pageType) {
    switch (pageType) {
      case "home":
        return AdPosition.HOME;
      case "topic":
        return AdPosition.TOPIC;
      case "article":
        return AdPosition.ARTICLE;
      default:
        return AdPosition.HOME;
    }
  }
}
