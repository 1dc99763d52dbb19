/*
 * Assembles the media block for the stacked layout. A media frame holds the media view, an
 * optional close button at its top right, and a column aligned to the media's bottom edge; this
 * layout holds the frame. The constructor only creates the frame, so addViews must run once
 * afterwards to fill it. Adding the same media view to a second parent throws. In the narrow case
 * the text joins the column over the media on a gradient; otherwise it sits in this layout below
 * the frame. setMediaHeight later fixes the media view's height.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.k.an;
import com.facebook.ads.internal.view.component.h;

import fgl.android.support.annotation.Nullable;

/**
 * Stacks the media with an optional close button, text and progress bar inside the media frame.
 * In the wide case it places the text below the frame instead.
 */
final class e extends RelativeLayout {
    private final View mediaView;
    /**
     * The frame receives the media, the close button and the column, and is added to this layout
     * last, in addViews.
     */
    private final com.facebook.ads.internal.view.component.e mediaFrame;

    public e(Context context, View mediaView) {
        super(context);
        this.mediaView = mediaView;
        mediaFrame = new com.facebook.ads.internal.view.component.e(context);
        an.a(mediaFrame);
    }

    public void setMediaHeight(int height) {
        // Replaces the media view's layout params outright, so its width goes back to MATCH_PARENT
        // and only the given height applies.
        mediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
    }

    public void addViews(
            @Nullable View progressBar,
            @Nullable View closeButton,
            @Nullable h textContainer,
            boolean narrow) {
        // Put media view on top
        mediaFrame.addView(mediaView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        if (closeButton != null) {
            final RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(b.b, b.b);
            // ALIGN_TOP and ALIGN_RIGHT pin the b.b square to the media's top right corner inside
            // the frame, inset by b.a.
            closeButtonParams.addRule(RelativeLayout.ALIGN_TOP, mediaView.getId());
            closeButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaView.getId());
            closeButtonParams.setMargins(b.a, b.a, b.a, b.a);
            mediaFrame.addView(closeButton, closeButtonParams);
        }

        final LinearLayout scrollableContent = new LinearLayout(getContext());
        scrollableContent.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The column is aligned to the bottom of the media view, so whatever it holds overlaps the
        // media's lower edge.
        scrollViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaView.getId());
        if (textContainer != null) {
            // For narrow media, the text overlays the media, left aligned, with half margins on a
            // gradient. Otherwise it goes below the media frame, centered, in this layout.
            if (narrow) {
                final LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                textContainer.setAlignment(Gravity.LEFT);
                // Narrow text is left aligned with half of b.a on every side, for example 10 when
                // b.a is 20.
                textLayoutParams.setMargins(b.a / 2, b.a / 2, b.a / 2, b.a / 2);
                scrollableContent.addView(textContainer, textLayoutParams);

                // Create background with gradient overlay that darkens mostly from bottom-half to bottom
                final GradientDrawable gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{0x96000000, 0x00000000});
                gradientDrawable.setCornerRadius(0f);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // The gradient is set on the column only in the narrow case, where it sits behind
                // the text and any progress bar.
                an.a(scrollableContent, gradientDrawable);
            } else {
                final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // BELOW resolves by id, so the media frame can be added after the text.
                textLayoutParams.addRule(RelativeLayout.BELOW, mediaFrame.getId());
                // The top margin b.a separates the centred text from the media above it.
                textLayoutParams.setMargins(0, b.a, 0, 0);
                textContainer.setAlignment(Gravity.CENTER);
                addView(textContainer, textLayoutParams);
            }
        }
        // The progress bar always goes into the column, after any text, so in the narrow case it
        // sits under the text at the media's bottom edge. With neither text nor bar, the column is
        // still added, empty.
        if (progressBar != null) {
            scrollableContent.addView(progressBar, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
        // The column is added after the media and the close button, so it draws over them. The
        // frame itself goes into this layout last.
        mediaFrame.addView(scrollableContent, scrollViewParams);
        addView(mediaFrame, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }
}
