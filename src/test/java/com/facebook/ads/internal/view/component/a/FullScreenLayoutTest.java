/*
 * Builds a full-screen ad layout through c_2.a from an orientation, a media size, a cutout height
 * and an optional progress bar. It checks the type of layout returned, the progress bar's tint,
 * and the parent of the text container. Landscape media and portrait media too tall to fit give a,
 * while wide media in portrait gives d. A cutout of 10 pixels turns a case that just fits into a.
 * The two info objects differ in their first argument, so the tint shows which orientation's value
 * was used.
 */
package com.facebook.ads.internal.view.component.a;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.adapters.i;
import com.facebook.ads.internal.h.f;
import com.facebook.ads.internal.k.an;
import com.facebook.ads.internal.view.c.b.q;
import com.facebook.ads.internal.view.component.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenLayoutTest {
    /**
     * The two info objects differ only in their first argument, which the tint test reads back for
     * each orientation.
     */
    private static final i PORTRAIT_INFO = new i(0xFF112233, "title", "description", "Install");
    private static final i LANDSCAPE_INFO = new i(0xFF445566, "title", "description", "Install");

    /**
     * Both info objects are passed every time; the orientation chooses which one applies, as the
     * tint test shows.
     */
    private static b layout(int orientation, int mediaWidth, int mediaHeight, int cutoutHeight, q progressBar) {
        Context context = RuntimeEnvironment.getApplication();
        View media = new TextView(context);
        an.a(media);
        return c_2.a(context, new f(), new com.facebook.ads.internal.view.d.a(), media, PORTRAIT_INFO, LANDSCAPE_INFO,
                cutoutHeight, orientation, mediaWidth, mediaHeight, progressBar, new TextView(context));
    }

    /** Media as wide as the screen less the margins, and as tall as the portrait screen leaves for it, less two pixels. */
    private static final int FITTING_WIDTH = an.a.widthPixels - 2 * b.a;
    private static final int FITTING_HEIGHT = an.a.heightPixels - an.a(16) - 2 * a_2.a - 2 * b.a - 2;

    @Test
    public void landscapeAndPortraitMediaTooTallToFitGetTheOverlayPortraitMediaThatFitsIsStacked() {
        // 1280x720 in landscape and 720x1280 in portrait both give a, and only 1280x720 in
        // portrait gives d.
        assertTrue(layout(ORIENTATION_LANDSCAPE, 1280, 720, 0, null) instanceof a);
        assertTrue(layout(ORIENTATION_PORTRAIT, 720, 1280, 0, null) instanceof a);
        assertTrue(layout(ORIENTATION_PORTRAIT, 1280, 720, 0, null) instanceof d);
    }

    @Test
    public void theCutoutTakesItsHeightFromTheRoomLeftForPortraitMedia() {
        // With no cutout the fitting size gives d; a cutout of 10 takes more than the 2 spare
        // pixels left in FITTING_HEIGHT, so the same media gives a.
        assertTrue(layout(ORIENTATION_PORTRAIT, FITTING_WIDTH, FITTING_HEIGHT, 0, null) instanceof d);
        assertTrue(layout(ORIENTATION_PORTRAIT, FITTING_WIDTH, FITTING_HEIGHT, 10, null) instanceof a);
    }

    @Test
    public void theProgressBarTakesTheOrientationsAccentAtHalfAlpha() {
        Context context = RuntimeEnvironment.getApplication();
        q portraitBar = new q(context);
        q landscapeBar = new q(context);

        layout(ORIENTATION_PORTRAIT, 1280, 720, 0, portraitBar);
        layout(ORIENTATION_LANDSCAPE, 1280, 720, 0, landscapeBar);

        // Each tint keeps the lower three bytes of its orientation's value and sets the alpha byte
        // to 0x80, about half of 0xFF.
        assertEquals(0x80112233, portraitBar.getProgressTintList().getDefaultColor());
        assertEquals(0x80445566, landscapeBar.getProgressTintList().getDefaultColor());
    }

    @Test
    public void narrowMediaCarriesItsTextOverItAndWideMediaBelowIt() {
        b narrow = layout(ORIENTATION_PORTRAIT, FITTING_WIDTH, FITTING_HEIGHT, 0, null);
        b wide = layout(ORIENTATION_PORTRAIT, 1280, 720, 0, null);

        // The narrow case must also be under 0.9 times its own height, the shape this test ties to
        // a LinearLayout parent for the text.
        assertTrue(narrow instanceof d && FITTING_WIDTH < 0.9 * FITTING_HEIGHT);
        assertTrue(narrow.getTextContainer().getParent() instanceof LinearLayout);
        // The text container of wide media has an e as its parent instead.
        assertTrue(wide.getTextContainer().getParent() instanceof e);
    }
}
