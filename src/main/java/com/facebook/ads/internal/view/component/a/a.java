/*
 * Builds the overlay ad layout. The media view fills the whole parent. A container anchored to the
 * bottom is drawn over the media and holds the text block and the CTA button on a gradient. The
 * constructor does all the work in one pass, adding the media first, then the container, then the
 * close button, so each later child draws above the earlier ones. The landscape flag switches the
 * text and CTA from a column to a row, and the a() override reports true.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.i;
import com.facebook.ads.internal.h.f;
import com.facebook.ads.internal.k.an;

import fgl.android.support.annotation.Nullable;

/**
 * Ad layout that shows the text and CTA button over the media on a gradient background.
 */
public class a extends b {
    public a(
            Context context,
            f fVar,
            com.facebook.ads.internal.view.d.a aVar,
            View mediaView,
            @Nullable View progressBar,
            @Nullable View closeButton,
            int topPadding,
            i adInfo,
            boolean landscape) {
        // Fields a and b used below are inherited from b. In this constructor a serves only as a
        // margin, and b only as the close button's width and height.
        super(context, fVar, aVar, adInfo, true);

        // Create container
        final RelativeLayout container = new RelativeLayout(context);
        final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With width filling the parent and height wrapping the content, ALIGN_PARENT_BOTTOM keeps
        // the block on the lower edge of the media however tall the text makes it.
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Create background with gradient overlay that darkens mostly from bottom-half to bottom
        final GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x96000000, 0x00000000});
        gradientDrawable.setCornerRadius(0f);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        an.a(container, gradientDrawable);

        // Create content layout
        final LinearLayout scrollableContent =  new LinearLayout(context);
        // Landscape lays the text and CTA side by side and portrait stacks them. Gravity.BOTTOM
        // pushes the children to the bottom of that row or column.
        scrollableContent.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scrollableContent.setGravity(Gravity.BOTTOM);
        an.a(scrollableContent);

        // Create layout params - scrollable content always on bottom
        final RelativeLayout.LayoutParams layoutParamsMargin = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The sides get margin a. The bottom gets only half of a when a progress bar will sit
        // below, so with a of 20 the gap is 20 without a bar and 10 with one. Integer division
        // rounds odd values down.
        layoutParamsMargin.setMargins(a, 0, a,
                progressBar == null ? a : a / 2);

        // Layout params for CTA button (portrait: below content, landscape: right side)
        final LinearLayout.LayoutParams layoutParamsCta = new LinearLayout.LayoutParams(
                landscape ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // In landscape the CTA is spaced a to the right of the text. In portrait it is spaced a
        // below the text and stretches to the full width.
        layoutParamsCta.setMargins(landscape ? a : 0, landscape ? 0 : a, 0, 0);

        // Layout params for content within scrollable area
        final LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                landscape ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(0, 0, 0, 0);
        // In landscape, zero width plus weight 1 gives the text all the width that the
        // wrap-content CTA leaves, so a long title wraps instead of pushing the button off the
        // row.
        textLayoutParams.weight = 1;

        // Add text and cta views (title, description, and CTA button)
        scrollableContent.addView(getTextContainer(), textLayoutParams);
        // The text is added before the CTA, so the CTA ends up below it in portrait and to its
        // right in landscape.
        scrollableContent.addView(getCtaButton(), layoutParamsCta);

        // Create child content layout
        container.addView(scrollableContent, layoutParamsMargin);

        // Add progress bar (also on bottom)
        if (progressBar != null) {
            final RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressBarParams.setMargins(0, 0, 0, 0);
            // The bar goes below the content row inside the bottom-aligned container, so together
            // they end at the bottom edge of the media.
            progressBarParams.addRule(
                    RelativeLayout.BELOW,
                    scrollableContent.getId());
            container.addView(progressBar, progressBarParams);
        }

        // Add media view
        final RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The media is added first and matches the parent in both directions, so the container
        // added next is drawn over it instead of beside it.
        addView(mediaView, mediaLayoutParams);

        // Add container
        addView(container, containerParams);

        // Add close button
        if (closeButton != null) {
            // The close button is a b-by-b square pinned to the top right.
            final RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(b, b);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The top margin adds topPadding to a, so the cutout height passed in by c_2 moves the
            // button down: a of 20 and topPadding of 60 give a top margin of 80.
            closeButtonParams.setMargins(a, a + topPadding, a, a);
            addView(closeButton, closeButtonParams);
        }
    }

    @Override
    public boolean a() {
        // The overlay layout returns true here, while the stacked layout d returns false from the
        // same override.
        return true;
    }
}
