/*
 * Stand-in for the Facebook Audience Network SDK's public API, which is not to be had here: an ad
 * that reports to its listener.
 */
package com.facebook.ads;

public interface Ad {
}
