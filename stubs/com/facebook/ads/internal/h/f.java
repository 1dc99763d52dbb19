/*
 * Stand-in for a part of the repackaged Facebook ad SDK: the ad's event logger, which the layouts
 * only hand on.
 */
package com.facebook.ads.internal.h;

public class f {
}
