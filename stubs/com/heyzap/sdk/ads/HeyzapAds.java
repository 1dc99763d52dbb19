/*
 * Stand-in for the HeyZap ads SDK, which is not to be had here: the SDK's start and the listeners
 * that its incentivized ads report to.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;

public class HeyzapAds {
    public static final String VERSION = "9.0.0-standin";

    static Context s_context;

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public static String getVersion() {
        return VERSION;
    }

    /** Starts the SDK afresh: nothing is fetched yet. */
    public static void start(String publisherKey, Activity activity, int flags) {
        s_context = activity.getApplicationContext();
        IncentivizedAd.s_available = false;
    }
}
