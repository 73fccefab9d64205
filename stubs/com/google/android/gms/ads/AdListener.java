// Stand-in for Google's mobile ads SDK, which is not served here: only what this app calls.
package com.google.android.gms.ads;

/** Told how an ad load or show went; every callback does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
