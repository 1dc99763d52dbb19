package com.sysafen.enhance.connector;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;

import java.util.Map;

public class FglEnhance {
    /**
     * The app config's variables are the app's metadata under this prefix, each named by the rest
     * of its key: fgl.config.color is the variable color.
     */
    public static final String CONFIG_PREFIX = "fgl.config.";

    public interface AppConfigCallback {
        void onAppConfigReceived(Map<String, String> variables);
    }

    public interface InterstitialCallback extends InterstitialAdSdk.Listener {
    }

    public static void setAppConfigCallback(AppConfigCallback callback) {
        callback.onAppConfigReceived(Enhance.getStringMetadataWithPrefix(CONFIG_PREFIX));
    }

    public static void setInterstitialCallback(InterstitialCallback callback) {
        InterstitialAdSdk.setListener(callback);
    }

    public static void showBannerAdWithRect(String placement, int x, int y, int width, int height) {
        Enhance.showBannerAd(placement, x, y, width, height);
    }
}
