/*
 * Static helpers for the connector. They read the app's version from the package manager of the
 * foreground activity, and read the market and config values from the app's metadata. They forward
 * SDK values to the core and pass on the id of the SDK behind the last reward. setCurrentScreen
 * and logMessage only write to the log at info level.
 */
package com.sysafen.enhance.connector;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.Log;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;

public class FglEnhancePlus {
    private static final String TAG = "enhance.connector";
    /**
     * The app's metadata key that names the market the app is published on.
     */
    public static final String MARKET_KEY = "fgl.market";

    public static String getSdkIdForLastReward() {
        return RewardedAdSdk.getSdkIdForLastReward();
    }

    /**
     * Precondition: a foreground activity must exist, since its package manager and package name
     * are used directly.
     */
    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Activity activity = Enhance.getForegroundActivity();
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
    }

    public static String getAppVersionName() throws PackageManager.NameNotFoundException {
        return getPackageInfo().versionName;
    }

    public static int getAppVersionCode() throws PackageManager.NameNotFoundException {
        return getPackageInfo().versionCode;
    }

    public static String getMarket() {
        return Enhance.getStringMetadata(MARKET_KEY);
    }

    /**
     * Example: the name color reads the metadata key fgl.config.color, from the same key set that
     * FglEnhance hands to its config callback.
     */
    public static String getConfigVariable(String name) {
        return Enhance.getStringMetadata(FglEnhance.CONFIG_PREFIX + name);
    }

    public static void setSdkValue(String sdkId, String key, String value) {
        Enhance.setSdkValue(sdkId, key, value);
    }

    public static void setCurrentScreen(String screenName) {
        Log.i(TAG, "setCurrentScreen: " + screenName);
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, message);
    }
}
