/*
 * Stand-in for a part of the repackaged Facebook ad SDK that the layouts only hand on.
 */
package com.facebook.ads.internal.view.d;

public class a {
}
