// Stand-in for the Smart ad SDK, an ad service that is not served: it answers from the placement alone.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdServer;

/** A banner ad; a click on a loaded ad tells the listener. */
public class SASBannerView extends FrameLayout {
    /** Height of the creative the stand-in answers with, in pixels. */
    private static final int CREATIVE_HEIGHT = 250;
    private BannerListener mBannerListener;
    private View mLoaderView;
    private SASAdElement mAdElement;

    public SASBannerView(Context context) {
        this(context, null);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mAdElement != null) {
                mBannerListener.onBannerAdClicked(this);
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }

    public void setLoaderView(View loaderView) {
        mLoaderView = loaderView;
    }

    /** Returns at once, showing the loader view; the listener hears later. */
    public void loadAd(SASAdPlacement placement) {
        if (mLoaderView != null) {
            addView(mLoaderView);
        }
        // The listener runs on the main looper here, whereas the SDK calls banner listener methods
        // off the UI thread, which is why executeOnUIThread exists.
        SASAdServer.request(getContext(), "banner", placement, () -> {
            removeView(mLoaderView);
            mAdElement = new SASAdElement();
            mBannerListener.onBannerAdLoaded(this, mAdElement);
        }, e -> {
            removeView(mLoaderView);
            mBannerListener.onBannerAdFailedToLoad(this, e);
        });
    }

    /** The loaded ad's height, 0 before an ad. */
    public int getOptimalHeight() {
        // The height is fixed once an ad is loaded, unlike the SDK, which scales the creative's
        // height to the view's width.
        return mAdElement != null ? CREATIVE_HEIGHT : 0;
    }

    public void executeOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface BannerListener {
        void onBannerAdLoaded(SASBannerView bannerView, SASAdElement adElement);

        void onBannerAdFailedToLoad(SASBannerView bannerView, Exception e);

        void onBannerAdClicked(SASBannerView bannerView);

        void onBannerAdExpanded(SASBannerView bannerView);

        void onBannerAdCollapsed(SASBannerView bannerView);

        void onBannerAdResized(SASBannerView bannerView);

        void onBannerAdClosed(SASBannerView bannerView);

        void onBannerAdVideoEvent(SASBannerView bannerView, int videoEvent);
    }
}
