/*
 * Stand-in for a part of the repackaged Facebook ad SDK: the frame that holds the media.
 */
package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.widget.RelativeLayout;

public class e extends RelativeLayout {

    public e(Context context) {
        super(context);
    }
}
