package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

/**
 * Base for the shared set-up of one network, which its ad adapters ask whether it is configured.
 * It is always enabled, so that it hears the activity events.
 */
public abstract class CommonSdk extends Sdk {

	public abstract boolean isConfigured();

	@Override
	public boolean autoEnable() {
		return true;
	}

	@Override
	public String getSdkType() {
		return "common";
	}
}
