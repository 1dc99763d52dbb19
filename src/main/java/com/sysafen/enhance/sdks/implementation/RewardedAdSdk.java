package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * Base for a rewarded ad adapter. initCallbacks binds the caller of one show; the adapter then
 * reports what happens, and the caller hears exactly one outcome: the grant, a decline (the ad
 * completed without a grant) or unavailable (the ad failed to show).
 */
public abstract class RewardedAdSdk extends Sdk {
	private static String s_sdkIdForLastReward;

	private RewardCallback m_callback;
	private Placement m_placement;

	/**
	 * The id of the SDK whose ad granted the last reward, or null before any grant.
	 */
	public static String getSdkIdForLastReward() {
		return s_sdkIdForLastReward;
	}

	@Override
	public boolean autoEnable() {
		return true;
	}

	@Override
	public String getSdkType() {
		return "rewarded";
	}

	public abstract boolean isAvailable(Placement placement);
	public abstract void showRewardedAd(RewardCallback rewardCallback, Placement placement);
	public abstract void forceHide();

	protected void initCallbacks(RewardCallback rewardCallback, Placement placement) {
		m_callback = rewardCallback;
		m_placement = placement;
	}

	/**
	 * The callback of the current show, which is answered once: later reports of the same show
	 * find none.
	 */
	private RewardCallback takeCallback() {
		RewardCallback callback = m_callback;
		m_callback = null;
		return callback;
	}

	// Events

	protected void onRewardedAdLoading() {
		logDebug("loading");
	}

	protected void onRewardedAdReady(Placement placement) {
		logDebug("ready for " + placement);
	}

	protected void onRewardedAdUnavailable(Placement placement) {
		logDebug("unavailable for " + placement);
	}

	protected void onRewardedAdShowing(Placement placement) {
		logDebug("showing for " + placement);
	}

	protected void onRewardedAdClicked(Placement placement) {
		logDebug("clicked for " + placement);
	}

	protected void onRewardedAdFailedToShow(Placement placement) {
		logDebug("failed to show for " + placement);
		RewardCallback callback = takeCallback();
		if (callback != null) {
			callback.onRewardUnavailable();
		}
	}

	protected void onRewardedAdGranted(int amount, RewardType type) {
		logDebug("granted " + amount + " " + type + " for " + m_placement);
		RewardCallback callback = takeCallback();
		if (callback != null) {
			s_sdkIdForLastReward = getSdkId();
			callback.onRewardGranted(amount, type);
		}
	}

	protected void onRewardedAdCompleted() {
		logDebug("completed");
		RewardCallback callback = takeCallback();
		if (callback != null) {
			callback.onRewardDeclined();
		}
	}
}
