// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Moves each channel away from the pixel's grey level by the factor: 1 keeps the image, 0 makes it
 * grey, above 1 boosts colour.
 */
public class SaturationSubfilter implements SubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float grey = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
            pixels[i] = Filter.argb(Color.alpha(p), grey + (Color.red(p) - grey) * level,
                    grey + (Color.green(p) - grey) * level, grey + (Color.blue(p) - grey) * level);
        }
    }
}
