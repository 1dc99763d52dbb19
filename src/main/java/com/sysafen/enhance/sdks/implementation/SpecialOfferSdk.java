/*
 * Abstract adapter base for special offers: always auto-enabled and typed special_offer, with
 * subclasses deciding availability per placement and showing the offer.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

/**
 * Base for an SDK that shows special offers.
 */
public abstract class SpecialOfferSdk extends Sdk {

	@Override
	public boolean autoEnable() {
		return true;
	}

	@Override
	public String getSdkType() {
		return "special_offer";
	}

	public abstract boolean isAvailable(String placement);
	public abstract void showSpecialOffer(String placement);
}
