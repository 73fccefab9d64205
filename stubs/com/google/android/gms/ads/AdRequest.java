// Stand-in for Google's mobile ads SDK, which is not served here: only what this app calls.
package com.google.android.gms.ads;

/** The ad to ask for; the stand-in serves the same test ad for every request. */
public class AdRequest {

    public static class Builder {
        /**
         * The id is ignored here, unlike the SDK, which serves that device test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
