/*
 * Stand-in for the Kidoz SDK's full-screen ad, which is not to be had here. It loads when asked and
 * reports ready on the main looper; showing reports the open, the reward and the close.
 */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

public class KidozInterstitial extends BaseInterstitial {

    public enum AD_TYPE {
        REWARDED_VIDEO
    }

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private IOnInterstitialEventListener m_eventListener;
    private IOnInterstitialRewardedEventListener m_rewardedListener;
    private boolean m_loaded;

    public KidozInterstitial(Activity activity, AD_TYPE adType) {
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
                m_loaded = true;
                m_eventListener.onReady();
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
