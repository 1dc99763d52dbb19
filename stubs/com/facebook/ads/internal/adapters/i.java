/*
 * Stand-in for a part of the repackaged Facebook ad SDK: the ad's content and its accent colour.
 */
package com.facebook.ads.internal.adapters;

public class i {
    private final int m_accentColor;
    public final String title;
    public final String description;
    public final String callToAction;

    public i(int accentColor, String title, String description, String callToAction) {
        m_accentColor = accentColor;
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
    }

    /** The accent colour, the same whether the parts lie over the media or not. */
    public int a(boolean overMedia) {
        return m_accentColor;
    }
}
