// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Maps colour levels through smooth curves (natural cubic splines) that pass through their knots,
 * given by rising x. The rgb curve acts on all three channels, then each channel's own curve; a
 * null curve leaves its channel as it is.
 */
public class ToneCurveSubfilter implements SubFilter {
    private final int[] rgb, red, green, blue;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgb = curve(rgbKnots);
        red = curve(redKnots);
        green = curve(greenKnots);
        blue = curve(blueKnots);
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Filter.argb(Color.alpha(p), red[rgb[Color.red(p)]], green[rgb[Color.green(p)]], blue[rgb[Color.blue(p)]]);
        }
    }

    /** The output level for each input level 0 to 255; levels beyond the end knots keep their value. */
    static int[] curve(Point[] knots) {
        int[] table = new int[256];
        if (knots == null) {
            for (int level = 0; level < 256; level++) {
                table[level] = level;
            }
            return table;
        }
        int n = knots.length;
        // Second derivatives at the knots, zero at both ends, by the tridiagonal sweep.
        double[] second = new double[n], sweep = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (knots[i].x - knots[i - 1].x) / (knots[i + 1].x - knots[i - 1].x);
            double pivot = sig * second[i - 1] + 2;
            second[i] = (sig - 1) / pivot;
            double slopes = (knots[i + 1].y - knots[i].y) / (knots[i + 1].x - knots[i].x)
                    - (knots[i].y - knots[i - 1].y) / (knots[i].x - knots[i - 1].x);
            sweep[i] = (6 * slopes / (knots[i + 1].x - knots[i - 1].x) - sig * sweep[i - 1]) / pivot;
        }
        for (int i = n - 2; i >= 0; i--) {
            second[i] = second[i] * second[i + 1] + sweep[i];
        }
        for (int level = 0; level < 256; level++) {
            double out;
            if (level <= knots[0].x) {
                out = knots[0].y;
            } else if (level >= knots[n - 1].x) {
                out = knots[n - 1].y;
            } else {
                int k = 0;
                while (level > knots[k + 1].x) {
                    k++;
                }
                double h = knots[k + 1].x - knots[k].x;
                double a = (knots[k + 1].x - level) / h, b = 1 - a;
                out = a * knots[k].y + b * knots[k + 1].y
                        + ((a * a * a - a) * second[k] + (b * b * b - b) * second[k + 1]) * h * h / 6;
            }
            table[level] = (int) Math.max(0, Math.min(255, Math.round(out)));
        }
        return table;
    }
}
