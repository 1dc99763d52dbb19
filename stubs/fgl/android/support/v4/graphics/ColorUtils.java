/*
 * Stand-in for the repackaged Android support library's colour helpers.
 */
package fgl.android.support.v4.graphics;

public final class ColorUtils {

    /** The colour with its alpha, 0 to 255, replaced. */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
