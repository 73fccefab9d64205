// Stand-in for Google's mobile ads SDK, which is not served here: only what this app calls.
package com.google.android.gms.ads;

/** How video ads play; the stand-in's test ad has no video. */
public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
