/*
 * Stand-in for the Facebook Audience Network SDK's public API: what a rewarded video reports.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
