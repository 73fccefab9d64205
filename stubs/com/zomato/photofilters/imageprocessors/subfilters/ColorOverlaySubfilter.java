// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Lays a colour tint over the image: each channel gains depth times its tint, the tints being the
 * red, green and blue shares from 0 to 1.
 */
public class ColorOverlaySubfilter implements SubFilter {
    private final int depth;
    private final float red, green, blue;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Filter.argb(Color.alpha(p), Color.red(p) + depth * red, Color.green(p) + depth * green, Color.blue(p) + depth * blue);
        }
    }
}
