/*
 * Stand-in for the HeyZap ads SDK's incentivized ad, which is not to be had here. A fetch needs the
 * network: it reports the ad available once it has loaded, or failed to fetch when the device is
 * offline. Displaying reports the show, the reward and the hide.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class IncentivizedAd {
    static boolean s_available;
    private static HeyzapAds.OnStatusListener s_statusListener;
    private static HeyzapAds.OnIncentiveResultListener s_resultListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        s_statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        s_resultListener = listener;
    }

    public static void fetch(final String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) HeyzapAds.s_context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                s_available = network != null && network.isConnected();
                if (s_available) {
                    s_statusListener.onAvailable(tag);
                } else {
                    s_statusListener.onFailedToFetch(tag);
                }
            }
        });
    }

    public static boolean isAvailable() {
        return s_available;
    }

    public static void display(Activity activity) {
        final String tag = "rewarded";
        if (!s_available) {
            s_statusListener.onFailedToShow(tag);
            return;
        }
        s_available = false;
        s_statusListener.onShow(tag);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                s_resultListener.onComplete(tag);
                s_statusListener.onHide(tag);
            }
        });
    }
}
