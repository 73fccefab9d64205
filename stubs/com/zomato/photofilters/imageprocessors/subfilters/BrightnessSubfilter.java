// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Adds the same amount to each colour channel. */
public class BrightnessSubfilter implements SubFilter {
    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Filter.argb(Color.alpha(p), Color.red(p) + brightness, Color.green(p) + brightness, Color.blue(p) + brightness);
        }
    }
}
