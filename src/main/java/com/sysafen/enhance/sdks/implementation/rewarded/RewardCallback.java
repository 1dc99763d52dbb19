package com.sysafen.enhance.sdks.implementation.rewarded;

/**
 * Hears the outcome of one rewarded ad show: exactly one of these is called for it.
 */
public interface RewardCallback {
	void onRewardGranted(int amount, RewardType type);
	void onRewardDeclined();
	void onRewardUnavailable();
}
