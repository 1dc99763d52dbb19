package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

/**
 * Base for an offerwall SDK. The currency that the user earns on the wall reaches the listener
 * set for it.
 */
public abstract class OfferwallSdk extends Sdk {

	public interface CurrencyListener {
		void onCurrencyGranted(int amount);
	}

	private static CurrencyListener s_currencyListener;

	public static void setCurrencyListener(CurrencyListener listener) {
		s_currencyListener = listener;
	}

	@Override
	public boolean autoEnable() {
		return true;
	}

	@Override
	public String getSdkType() {
		return "offerwall";
	}

	public abstract boolean isAvailable(String placement);
	public abstract void showOfferwall(String placement);

	protected void onCurrencyGranted(int amount) {
		logDebug("currency granted: " + amount);
		if (s_currencyListener != null) {
			s_currencyListener.onCurrencyGranted(amount);
		}
	}
}
