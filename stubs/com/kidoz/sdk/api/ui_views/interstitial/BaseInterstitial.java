/*
 * Stand-in for the Kidoz SDK, which is not to be had here: what a full-screen ad reports.
 */
package com.kidoz.sdk.api.ui_views.interstitial;

public abstract class BaseInterstitial {

    public interface IOnInterstitialEventListener {
        void onClosed();

        void onOpened();

        void onReady();

        void onLoadFailed();

        void onNoOffers();
    }

    public interface IOnInterstitialRewardedEventListener {
        void onRewardReceived();

        void onRewardedStarted();
    }
}
