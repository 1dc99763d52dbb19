/*
 * Picks the ad info for the current orientation and decides whether the ad uses the overlay layout
 * a or the stacked layout d. The overlay is chosen in landscape. In any other orientation it is
 * chosen when the media, scaled to the screen width less margins at its expected aspect ratio,
 * would be taller than the screen height left after the cutout and fixed margins. The chosen ad
 * info also tints any progress bar. The narrow flag passed to d comes from the same aspect ratio.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.facebook.ads.internal.adapters.i;
import com.facebook.ads.internal.h.f;
import com.facebook.ads.internal.k.an;
import com.facebook.ads.internal.view.c.b.q;
import com.facebook.ads.internal.view.component.a_2;

import fgl.android.support.annotation.Nullable;
import fgl.android.support.v4.graphics.ColorUtils;

/**
 * Chooses between the overlay layout and the stacked layout for an ad.
 */
public class c_2 {
    /**
     * Screen size is read once when the class loads, so later rotations or size changes do not
     * update these values.
     */
    private static final int SCREEN_WIDTH = an.a.widthPixels;
    private static final int SCREEN_HEIGHT = an.a.heightPixels;

    public static b a(
            Context context,
            f fVar,
            com.facebook.ads.internal.view.d.a aVar,
            View mediaView,
            i portraitAdInfo,
            i landscapeAdInfo,
            int cutoutHeight,
            int orientation,
            int expectedWidth,
            int expectedHeight) {
        // The short form passes no progress bar and no close button.
        return a(context, fVar, aVar, mediaView, portraitAdInfo, landscapeAdInfo, cutoutHeight, orientation, expectedWidth, expectedHeight, null, null);
    }

    public static b a(
            Context context,
            f fVar,
            com.facebook.ads.internal.view.d.a aVar,
            View mediaView,
            i portraitAdInfo,
            i landscapeAdInfo,
            int cutoutHeight,
            int orientation,
            int expectedWidth,
            int expectedHeight,
            @Nullable q progressBar,
            @Nullable View closeButton) {
        // Any orientation other than portrait, including undefined, takes the landscape info.
        final i adInfo = orientation == Configuration.ORIENTATION_PORTRAIT ? portraitAdInfo : landscapeAdInfo;
        final boolean useOverlay = shouldUseOverlay(orientation, expectedWidth, expectedHeight, cutoutHeight);
        if (progressBar != null) {
            // The colour comes from the ad info for the chosen layout, and setAlphaComponent
            // replaces whatever alpha it had with 128, about half opaque.
            int pbColor = ColorUtils.setAlphaComponent(adInfo.a(useOverlay), 128);
            progressBar.setProgressBarColor(pbColor);
        }
        // Only the overlay gets the cutout height, which it uses as top padding for its close
        // button. Only the stacked layout gets the narrow flag.
        return useOverlay
                ? new a(
                    context,
                    fVar,
                    aVar,
                    mediaView,
                    progressBar,
                    closeButton,
                    cutoutHeight,
                    adInfo,
                    orientation == Configuration.ORIENTATION_LANDSCAPE)
                : new d(
                    context,
                    fVar,
                    aVar,
                    mediaView,
                    progressBar,
                    closeButton,
                    isNarrow(expectedWidth, expectedHeight),
                    adInfo);
    }

    // Screen height left for the media once the cutout and the fixed margins are taken off
    private static int heightLeftForMedia(int cutoutHeight) {
        return SCREEN_HEIGHT - cutoutHeight - an.a(16) - a_2.a * 2 - d.a * 2;
    }

    // Width to height ratio, or -1 when the height is not positive
    private static float aspectRatio(int width, int height) {
        // The division is done in float, so 1000 by 1500 gives about 0.667 rather than 0.
        return height > 0 ? width / (float) height : -1;
    }

    // Media height when it fills the screen width minus margins at the given ratio
    private static int mediaHeight(int width, int height) {
        // A zero width gives ratio 0, the float division yields infinity, and the int cast clamps
        // it to Integer.MAX_VALUE, so the media counts as too tall. A non-positive height gives
        // ratio -1 and so a negative media height.
        return (int) ((SCREEN_WIDTH - d.a * 2) / aspectRatio(width, height));
    }

    private static boolean isNarrow(int width, int height) {
        // Media whose width is below 0.9 of its height counts as narrow: 800 by 1000 is narrow and
        // 900 by 1000 is not. A non-positive height, with its ratio of -1, also counts as narrow.
        return aspectRatio(width, height) < 0.9;
    }

    // Whether the media would be taller than the height left on screen
    private static boolean isMediaTooTall(int expectedWidth, int expectedHeight, int cutoutHeight) {
        // With 1000 pixels of width after margins and 1000 by 1500 media, the media needs 1500
        // pixels, so any height left below that picks the overlay.
        return heightLeftForMedia(cutoutHeight) < mediaHeight(expectedWidth, expectedHeight);
    }

    private static boolean shouldUseOverlay(int orientation, int expectedWidth, int expectedHeight, int cutoutHeight) {
        // Landscape short-circuits the check, so the size test runs only in other orientations.
        return orientation == Configuration.ORIENTATION_LANDSCAPE || isMediaTooTall(expectedWidth, expectedHeight, cutoutHeight);
    }
}
