/*
 * Checks the lookups in SmartHelper: DFP format names to AdFormat and its format id, page types to
 * AdPosition and its page id, and a targeting map to key=value; text.
 */
package com.zenmevan.android.nativeModule.ads;

import static com.zenmevan.android.Host.map;
import static org.junit.Assert.assertEquals;

import com.zenmevan.android.nativeModule.ads.SmartHelper.AdFormat;
import com.zenmevan.android.nativeModule.ads.SmartHelper.AdPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartHelperTest {
    private final SmartHelper helper = new SmartHelper(RuntimeEnvironment.getApplication());

    @Test
    public void formatNamesShareFormatsAndUnknownNamesTakeTheTopBanner() {
        // Several names share one format, and any unknown name, such as skyscraper, falls back to
        // BANNER_TOP.
        assertEquals(AdFormat.INTERSTITIAL, helper.getFormatFromDFP("swipe"));
        assertEquals(AdFormat.INTERSTITIAL, helper.getFormatFromDFP("fullscreen"));
        assertEquals(AdFormat.INREAD2, helper.getFormatFromDFP("inread2_App"));
        assertEquals(AdFormat.PUBLI_INFO_DEP, helper.getFormatFromDFP("native"));
        assertEquals(AdFormat.BANNER_TOP, helper.getFormatFromDFP("skyscraper"));
        assertEquals(97899, helper.getFormatId(AdFormat.BANNER_TOP));
        assertEquals(97826, helper.getFormatId(AdFormat.INTERSTITIAL));
    }

    @Test
    public void pageTypesTakeTheirPageIdAndUnknownTypesTheHomePage() {
        assertEquals(104808, helper.getSiteId());
        assertEquals(1229413, helper.getPageId(helper.getPositionFromPageType("article")));
        // An unknown page type, such as search, maps to HOME.
        assertEquals(AdPosition.HOME, helper.getPositionFromPageType("search"));
        assertEquals(1229411, helper.getPageId(AdPosition.HOME));
    }

    @Test
    public void keywordTargetingKeepsEveryEntryAndStripsQuotesAndBlanksFromValuesOnly() {
        // Keys keep their blanks, and only values lose quotes and blanks. Every pair ends with a
        // semicolon, so an empty map gives no text at all.
        assertEquals("a key=ab;b=c;", helper.geKeywordTargeting(map("a key", " \"a' b\"", "b", "c")));
        assertEquals("", helper.geKeywordTargeting(map()));
    }
}
