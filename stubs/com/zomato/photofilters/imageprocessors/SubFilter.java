// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.imageprocessors;

/** One step of a Filter: changes ARGB pixels, row by row, in place. */
public interface SubFilter {
    void process(int[] pixels, int width, int height);
}
