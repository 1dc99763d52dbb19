/*
 * Stand-in for a part of the repackaged Facebook ad SDK: the ad's title above its description.
 */
package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class h extends LinearLayout {
    private final TextView m_title;
    private final TextView m_description;

    public h(Context context, String title, String description, int textColor) {
        super(context);
        setOrientation(VERTICAL);
        m_title = new TextView(context);
        m_title.setText(title);
        m_title.setTextColor(textColor);
        m_title.setTextSize(18);
        m_description = new TextView(context);
        m_description.setText(description);
        m_description.setTextColor(textColor);
        addView(m_title);
        addView(m_description);
    }

    public void setAlignment(int gravity) {
        m_title.setGravity(gravity);
        m_description.setGravity(gravity);
    }
}
