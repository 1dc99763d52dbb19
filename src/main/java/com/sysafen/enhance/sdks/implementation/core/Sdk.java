/*
 * Base class for SDK integrations driven by Enhance. A private enabled flag makes enable and
 * disable idempotent: each registers or unregisters the instance with Enhance and calls its hook
 * only when the flag actually changes. Subclasses supply identity strings and override the empty
 * event hooks they need. The logging helpers tag each message with the SDK id and, in all but one,
 * prefix it with the version.
 */
package com.sysafen.enhance.sdks.implementation.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.Log;

import fgl.android.support.annotation.Nullable;

public abstract class Sdk {

	// Lifecycle

	private boolean enabled = false;

	// Abstract methods

	public abstract boolean autoEnable();

	/**
	 * These identity strings feed toString, and the id and version also feed every log tag and
	 * prefix.
	 */
	public abstract String getSdkId();
	public abstract String getSdkName();
	public abstract String getSdkType();
	public abstract String getSdkVersion();

	// Core methods

	public final void enable() {
		if (!enabled) {
			// The flag is set before registering and before the hook runs, so a second enable
			// call, even one made from inside sdkOnEnable, returns without doing anything.
			enabled = true;
			Enhance.registerSdk(this);
			sdkOnEnable();
		}
	}

	public final void disable() {
		// Mirrors enable: the flag clears first, then the instance is unregistered from Enhance,
		// then sdkOnDisable runs, once per actual change.
		if (enabled) {
			enabled = false;
			Enhance.unregisterSdk(this);
			sdkOnDisable();
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Both metadata lookups are static and pass the key straight to Enhance, so they do not depend
	 * on this SDK being enabled.
	 */
	public static String getStringMetadata(String key) {
		return Enhance.getStringMetadata(key);
	}

	public static boolean getBooleanMetadata(String key) {
		return Enhance.getBooleanMetadata(key);
	}

	/**
	 * These empty hooks run after registration on enable and after unregistration on disable.
	 */
	protected void sdkOnEnable() {}
	protected void sdkOnDisable() {}

	// Interface

	public void setValue(String key, String value) {}
	public void refreshConnectorState() {}
	@Override
	public final String toString() {
		// For example, name Foo, type ads, version 1.0 and id foo give Foo (ads) v1.0 (id=foo).
		return getSdkName() + " (" + getSdkType() + ") " + "v" + getSdkVersion() + " (id=" + getSdkId() + ")";
	}

	// Events

	public void advertisingIdObtained(String id) {}

	/**
	 * The event hooks do nothing by default, so a subclass overrides only the ones it uses.
	 */
	public void networkIsConnected() {}

	public void activityOnCreate(Activity activity, @Nullable Bundle savedInstanceState) {}
	public void activityOnStart(Activity activity) {}
	public void activityOnResume(Activity activity) {}
	public void activityOnPause(Activity activity) {}
	public void activityOnStop(Activity activity) {}
	public void activityOnSaveInstanceState(Activity activity, Bundle outState) {}
	public void activityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {}
	public void activityOnDestroy(Activity activity) {}
	public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {}
	public void activityOnBackPressed(Activity activity) {}
	public void activityOnNewIntent(Activity activity, Intent intent) {}
	public void applicationOnStart(Application application) {}
	public void activityOnRestart(Activity activity) {}

	// Logging

	protected void logDebug(String message) {
		// The tag is enhance.sdk. followed by the id, and the message is prefixed with @, the
		// version and a colon, for example @1.0: message.
		Log.d("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message);
	}

	protected void logInfo(String message) {
		Log.i("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message);
	}

	protected void logVerbose(String message) {
		Log.v("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message);
	}

	protected void logVersionError(String message, Throwable throwable) {
		// Unlike the other helpers, this one logs the message without the version prefix.
		Log.e("enhance.sdk." + this.getSdkId(), message, throwable);
	}

	protected void logWarning(String message) {
		Log.w("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message);
	}

	/**
	 * The Error, Exception and Throwable overloads produce the same output. Java picks the most
	 * specific one for the argument's static type.
	 */
	protected void logError(String message, Error error) {
		Log.e("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message, error);
	}

	protected void logError(String message, Exception exception) {
		Log.e("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message, exception);
	}

	protected void logError(String message, Throwable throwable) {
		Log.e("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message, throwable);
	}

	protected void logError(String message) {
		Log.e("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message);
	}

	protected void logWtf(String message) {
		Log.wtf("enhance.sdk." + this.getSdkId(), "@" + this.getSdkVersion() + ": " + message);
	}

}
