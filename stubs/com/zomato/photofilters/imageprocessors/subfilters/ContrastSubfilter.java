// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Spreads each channel away from the middle grey (128) by the factor; above 1 adds contrast. */
public class ContrastSubfilter implements SubFilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Filter.argb(Color.alpha(p), spread(Color.red(p)), spread(Color.green(p)), spread(Color.blue(p)));
        }
    }

    private float spread(int level) {
        return (level - 128) * contrast + 128;
    }
}
