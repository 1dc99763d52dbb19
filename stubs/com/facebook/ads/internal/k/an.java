/*
 * Stand-in for a part of the repackaged Facebook ad SDK: view helpers.
 */
package com.facebook.ads.internal.k;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

public class an {
    /** The display's metrics. */
    public static final DisplayMetrics a = Resources.getSystem().getDisplayMetrics();

    /** Density-independent pixels to pixels. */
    public static int a(int dp) {
        return Math.round(dp * a.density);
    }

    /** Gives the view a generated id. */
    public static void a(View view) {
        view.setId(View.generateViewId());
    }

    public static void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
