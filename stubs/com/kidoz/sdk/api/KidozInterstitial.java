/*
 * Stand-in for the Kidoz SDK's full-screen ad, which is not to be had here. A load needs the
 * network: it reports ready on the main looper, or a failed load when the device is offline.
 * Showing reports the open, the reward and the close.
 */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public class KidozInterstitial extends BaseInterstitial {

    public enum AD_TYPE {
        REWARDED_VIDEO
    }

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final Activity m_activity;
    private IOnInterstitialEventListener m_eventListener;
    private IOnInterstitialRewardedEventListener m_rewardedListener;
    private boolean m_loaded;

    public KidozInterstitial(Activity activity, AD_TYPE adType) {
        m_activity = activity;
    }

    public void setOnInterstitialEventListener(IOnInterstitialEventListener listener) {
        m_eventListener = listener;
    }

    public void setOnInterstitialRewardedEventListener(IOnInterstitialRewardedEventListener listener) {
        m_rewardedListener = listener;
    }

    public void loadAd() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                m_loaded = network != null && network.isConnected();
                if (m_loaded) {
                    m_eventListener.onReady();
                } else {
                    m_eventListener.onLoadFailed();
                }
            }
        });
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void show() {
        if (!m_loaded) {
            return;
        }
        m_loaded = false;
        m_eventListener.onOpened();
        m_rewardedListener.onRewardedStarted();
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_rewardedListener.onRewardReceived();
                m_eventListener.onClosed();
            }
        });
    }
}
