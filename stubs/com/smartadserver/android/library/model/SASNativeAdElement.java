// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.model;

/** A native ad whose fields the app lays out itself; here made from the placement's ids. */
public class SASNativeAdElement {
    private final String mTitle;
    private final String mSubtitle;
    private final ImageElement mCoverImage;
    private final String mClickUrl;

    SASNativeAdElement(SASAdPlacement placement) {
        // The title, subtitle and URLs are built from the placement's ids, unlike the SDK, whose
        // native ad fields come from the server's response.
        String ids = placement.siteId + "/" + placement.pageId + "/" + placement.formatId;
        mTitle = "Native ad " + ids;
        mSubtitle = "Sponsored on page " + placement.pageId;
        mCoverImage = new ImageElement("https://ads.example.com/cover/" + ids + ".jpg");
        mClickUrl = "https://ads.example.com/click/" + ids;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public ImageElement getCoverImage() {
        return mCoverImage;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public static class ImageElement {
        private final String mUrl;

        ImageElement(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
