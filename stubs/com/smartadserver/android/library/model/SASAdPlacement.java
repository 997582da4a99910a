// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.model;

/** Where an ad goes: site, page and format ids, and the keyword targeting. */
public class SASAdPlacement {
    final long siteId;
    final long pageId;
    final int formatId;
    final String keywordTargeting;

    public SASAdPlacement(long siteId, long pageId, int formatId, String keywordTargeting) {
        this.siteId = siteId;
        this.pageId = pageId;
        this.formatId = formatId;
        this.keywordTargeting = keywordTargeting;
    }

    @Override
    public String toString() {
        return "site " + siteId + " page " + pageId + " format " + formatId + " targeting " + keywordTargeting;
    }
}
