// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Darkens the image towards its edges: the centre stays, the corners lose alpha/255 of their
 * light, and in between the loss grows with the square of the distance from the centre.
 */
public class VignetteSubfilter implements SubFilter {
    private final int alpha;

    /**
     * The context is unused here; the library loads its vignette image through it.
     */
    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float centreX = (width - 1) / 2f, centreY = (height - 1) / 2f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = centreX == 0 ? 0 : (x - centreX) / centreX;
                float dy = centreY == 0 ? 0 : (y - centreY) / centreY;
                float light = 1 - alpha / 255f * (dx * dx + dy * dy) / 2;
                int p = pixels[y * width + x];
                pixels[y * width + x] = Filter.argb(Color.alpha(p), Color.red(p) * light, Color.green(p) * light, Color.blue(p) * light);
            }
        }
    }
}
