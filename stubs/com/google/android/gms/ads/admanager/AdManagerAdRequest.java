// Stand-in for Google Mobile Ads, an ad service: it answers from the request alone.
package com.google.android.gms.ads.admanager;

import java.util.LinkedHashMap;
import java.util.Map;

/** An ad request with its custom targeting. */
public class AdManagerAdRequest {
    private final Map<String, String> mCustomTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) {
        mCustomTargeting = customTargeting;
    }

    @Override
    public String toString() {
        return "targeting " + mCustomTargeting;
    }

    public static class Builder {
        private final Map<String, String> mCustomTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            mCustomTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(mCustomTargeting);
        }
    }
}
