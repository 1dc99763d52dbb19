package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

/**
 * Base for an interstitial ad adapter. The close of a shown ad reaches the listener set for
 * interstitial events.
 */
public abstract class InterstitialAdSdk extends Sdk {

	public interface Listener {
		void onInterstitialCompleted();
	}

	private static Listener s_listener;

	public static void setListener(Listener listener) {
		s_listener = listener;
	}

	@Override
	public boolean autoEnable() {
		return true;
	}

	@Override
	public String getSdkType() {
		return "interstitial";
	}

	public abstract boolean isAvailable(String placement);
	public abstract void showInterstitial(String placement);

	protected void onInterstitialCompleted() {
		logDebug("interstitial completed");
		if (s_listener != null) {
			s_listener.onInterstitialCompleted();
		}
	}
}
