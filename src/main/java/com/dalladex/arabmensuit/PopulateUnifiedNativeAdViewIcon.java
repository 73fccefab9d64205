package com.dalladex.arabmensuit;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills the native ad view with the ad's headline and icon, hands the ad to the view, and puts the
 * icon on the ad button.
 */
public class PopulateUnifiedNativeAdViewIcon {

    /**
     * All the work happens in the constructor, and the instance holds nothing afterwards.
     */
    public PopulateUnifiedNativeAdViewIcon(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, ImageButton adIconButton) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // An ad can come without an icon. Then both image views keep whatever they showed before.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adIconButton.setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        // Comes after the headline and icon views are set, so the ad view has them when it takes
        // the ad.
        adView.setNativeAd(nativeAd);
    }
}
