/*
 * Stand-in for a part of the repackaged Facebook ad SDK: the call-to-action's height.
 */
package com.facebook.ads.internal.view.component;

import com.facebook.ads.internal.k.an;

public class a_2 {
    /** The height of the call-to-action button, in pixels. */
    public static final int a = an.a(48);
}
