/*
 * Builds the stacked ad layout. The CTA button is pinned to the bottom, and a frame filling the
 * space above it centres the media stack e, which holds the media view, the text and the optional
 * extras. When the a(...) override receives a positive ratio, it sets the media height from the
 * screen width, so the media keeps that ratio at full inset width. All three boolean overrides
 * report false.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.i;
import com.facebook.ads.internal.h.f;

import fgl.android.support.annotation.Nullable;

/**
 * Ad layout with the media and text above a CTA button at the bottom.
 */
public class d extends b {
    /**
     * This width is read from the system resources once at class load, not through an.a as c_2
     * does.
     */
    private final static int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    private final e mediaStack;

    public d(
            Context context,
            f fVar,
            com.facebook.ads.internal.view.d.a aVar,
            View mediaView,
            @Nullable View progressBar,
            @Nullable View closeButton,
            boolean narrow,
            i adInfo) {
        super(context, fVar, aVar, adInfo, narrow);

        mediaStack = new e(context, mediaView);
        // The stack receives the text container and the extras, while the CTA stays a direct child
        // of this layout.
        mediaStack.addViews(progressBar, closeButton, getTextContainer(), narrow);

        final RelativeLayout.LayoutParams layoutParamsCta = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsCta.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margin a on all four sides insets the button from the screen edges and from the frame
        // above it.
        layoutParamsCta.setMargins(a, a, a, a);
        getCtaButton().setLayoutParams(layoutParamsCta);

        FrameLayout container = new FrameLayout(context);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // ABOVE makes the frame end where the CTA begins, so its MATCH_PARENT height fills only
        // the space left over.
        containerLayoutParams.addRule(RelativeLayout.ABOVE, getCtaButton().getId());
        container.setLayoutParams(containerLayoutParams);

        // Set media view in the center
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred in the frame, media shorter than the space gets equal gaps above and below. The
        // side margins a match the CTA's inset.
        mediaLayoutParams.gravity = Gravity.CENTER;
        mediaLayoutParams.setMargins(a, 0, a, 0);
        container.addView(mediaStack, mediaLayoutParams);
        addView(container);

        // The CTA is added after the frame. Its layout params were set earlier, so addView keeps
        // them.
        addView(getCtaButton());
    }

    @Override
    public void a(String dialogClickedComponent, String cardShownComponent, String dialogShownComponent, String showingRatingComponent, String closeFromRatingComponent, double ratio) {
        super.a(dialogClickedComponent, cardShownComponent, dialogShownComponent, showingRatingComponent, closeFromRatingComponent, ratio);
        // A zero or negative ratio leaves the media at its current height.
        if (ratio > 0d) {
            // Media height from the screen width minus margins
            final int height = (int) ((SCREEN_WIDTH - a * 2) * ratio);
            // Here ratio is height over width: with 1000 pixels after margins and a ratio of 1.5,
            // the media gets 1500 pixels.
            mediaStack.setMediaHeight(height);
        }
    }

    @Override
    public boolean a() {
        // Returns false where the overlay layout a returns true.
        return false;
    }

    @Override
    protected boolean b() {
        return false;
    }

    @Override
    protected boolean c() {
        return false;
    }
}
