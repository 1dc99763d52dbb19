/*
 * Stand-in for a part of the repackaged Facebook ad SDK: the base of the full-screen ad layouts.
 * It covers what lies under it, and makes the text container and the call-to-action button, each
 * with a generated id, and adds neither: the layouts place them.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.i;
import com.facebook.ads.internal.h.f;
import com.facebook.ads.internal.k.an;
import com.facebook.ads.internal.view.component.h;

public abstract class b extends RelativeLayout {
    /** The margin around the parts, in pixels. */
    public static final int a = an.a(12);
    /** The side of the close button, in pixels. */
    public static final int b = an.a(44);

    private final h m_textContainer;
    private final Button m_ctaButton;

    /**
     * Text that lies over the media is white, to read on the dark gradient; other text is black.
     */
    public b(Context context, f fVar, com.facebook.ads.internal.view.d.a aVar, i adInfo, boolean overMedia) {
        super(context);
        setBackgroundColor(Color.WHITE);
        m_textContainer = new h(context, adInfo.title, adInfo.description, overMedia ? Color.WHITE : Color.BLACK);
        an.a(m_textContainer);
        m_ctaButton = new Button(context);
        m_ctaButton.setText(adInfo.callToAction);
        m_ctaButton.setTextColor(Color.WHITE);
        m_ctaButton.setBackgroundColor(adInfo.a(overMedia));
        an.a(m_ctaButton);
    }

    public h getTextContainer() {
        return m_textContainer;
    }

    public Button getCtaButton() {
        return m_ctaButton;
    }

    /** Whether this is the overlay layout, the media filling it. */
    public abstract boolean a();

    protected boolean b() {
        return true;
    }

    protected boolean c() {
        return true;
    }

    /** Called when the ad is shown, with the media's height to width ratio. */
    public void a(String dialogClickedComponent, String cardShownComponent, String dialogShownComponent,
            String showingRatingComponent, String closeFromRatingComponent, double ratio) {
    }
}
