// Stand-in for the photo filter library, which is not served here: own code, only what EffectActivity calls.
package com.zomato.photofilters.geometry;

/** A knot of a tone curve: input level x maps to output level y, both 0 to 255. */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
