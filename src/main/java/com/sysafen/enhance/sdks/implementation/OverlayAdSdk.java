package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

/**
 * Base for a banner ad adapter: a banner placed over the foreground activity, along its top or
 * bottom edge or in a given rectangle, until it is hidden.
 */
public abstract class OverlayAdSdk extends Sdk {

	public enum Position {
		TOP,
		BOTTOM
	}

	@Override
	public boolean autoEnable() {
		return true;
	}

	@Override
	public String getSdkType() {
		return "overlay";
	}

	public abstract boolean isAvailable(String placement);
	public abstract void showAd(String placement, Position position);
	/** The rectangle is in pixels of the foreground activity's content. */
	public abstract void showAd(String placement, int x, int y, int width, int height);
	public abstract void hideAd();
}
