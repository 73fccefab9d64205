// Stand-in for Google's mobile ads SDK, which is not served here: only what this app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** The stand-in has no service to start. */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
