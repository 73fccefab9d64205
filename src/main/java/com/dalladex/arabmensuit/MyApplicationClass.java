package com.dalladex.arabmensuit;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ads that screens load and show, so one loaded ad is shared across them.
 */
public class MyApplicationClass extends Application {
    /**
     * Static, so every screen reads the same ad object; each field is null until a screen assigns
     * it.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd_facebook;
    public static InterstitialAd interstitialAd_admob;
}
