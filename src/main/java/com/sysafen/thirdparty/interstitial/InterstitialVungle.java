/*
 * Interstitial adapter over the shared Vungle set-up. When interstitials are enabled in metadata
 * and CommonVungle is configured, it registers a listener with CommonVungle and tracks whether an
 * ad is playable. It plays a non-incentivized ad from the UI thread. m_isReady follows the
 * availability callbacks, and m_isShowing is raised just before playAd and cleared on close or on
 * a failed play. A close then reports completion to the interstitial listener.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonVungle;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

public class InterstitialVungle extends InterstitialAdSdk {
    /**
     * Every callback except availability is ignored unless this class started a show, so the
     * events of a rewarded show are not taken for an interstitial.
     */
    CommonVungle.Listener getListener() {
        return new CommonVungle.Listener() {

            @Override
            public void onAdClosed() {
                if (m_isShowing) {
                    logDebug("interstitial: onAdClosed");
                    // Cleared before reporting, so a second close event cannot report completion
                    // twice.
                    m_isShowing = false;
                    InterstitialVungle.this.onInterstitialCompleted();
                }
            }

            @Override
            public void onAdAvailabilityChanged(boolean isAdPlayable) {
                logDebug("interstitial: onAdAvailabilityChanged, isAvailable: " + isAdPlayable);
                // m_isReady is not cleared when a show starts; it changes only through this
                // callback or the constructor's cache check.
                m_isReady = isAdPlayable;
            }
        };
    }

    boolean m_isConfigured;
    boolean m_isReady;
    boolean m_isShowing;

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    public InterstitialVungle() {
        // If any of these three checks fails, m_isConfigured stays false, so isAvailable returns
        // false and showInterstitial only logs.
        if(InterstitialAdSdk.getBooleanMetadata("fgl.vungle.interstitials_enable") && (CommonVungle.getInstance() != null) && CommonVungle.getInstance().isConfigured()) {
            logDebug("interstitial: initialize");

            try {
                CommonVungle.getInstance().setInterstitialsListener(getListener());

                // if the ad was already cached, let's report it
                if (CommonVungle.getInstance().isAdPlayable()) {
                    logDebug("interstitial: an ad is already cached");
                    m_isReady = true;
                }

                // Reached only when registration and the cache check did not throw; a failure here
                // leaves the adapter unconfigured.
                m_isConfigured = true;
                logDebug("interstitial: configured");
            } catch (Exception e) {
                logDebug("exception initializing Vungle: " + e.toString());
                e.printStackTrace();
            } catch (Error e) {
                logDebug("error initializing Vungle: " + e.toString());
                e.printStackTrace();
            }
        } else {
            logDebug("interstitials not configured");
        }
    }

    @Override
    public String getSdkId() {
        return "vungle";
    }

    @Override
    public String getSdkName() {
        return "Vungle";
    }

    @Override
    public String getSdkVersion() {
        return "4.1.0";
    }

    @Override
    public boolean isAvailable(String placement) {
        // The placement argument is not consulted; availability is the single flag kept by the
        // listener.
        return m_isConfigured && m_isReady;
    }

    @Override
    public void showInterstitial(String placement) {
        if (m_isConfigured) {
            try {
                Activity activity = Enhance.getForegroundActivity();

                // A null activity or no playable ad ends here with only a debug log, and the
                // interstitial listener hears nothing.
                if ((activity != null) && m_isReady) {
                    logDebug("interstitial: show");

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Set before playAd so that the close callback, whenever it
                                // arrives, is recognized as belonging to this show.
                                m_isShowing = true;

                                // An interstitial is a plain play: not incentivized.
                                AdConfig overrideDefaultConfig = new AdConfig();
                                overrideDefaultConfig.setIncentivized(false);
                                overrideDefaultConfig.setSoundEnabled(true);

                                // The placement given to Vungle is always the fixed name
                                // Interstitial, whatever placement the caller passed.
                                overrideDefaultConfig.setPlacement("Interstitial");
                                VunglePub.getInstance().playAd(overrideDefaultConfig);
                            } catch (Exception e) {
                                logError("exception in VunglePub.playAd: " + e.toString(), e);
                                // Clearing the flag on a failed play keeps a later close from a
                                // rewarded show from being reported as an interstitial completion.
                                m_isShowing = false;
                            } catch (Error e) {
                                logError("error in VunglePub.playAd: " + e.toString(), e);
                                m_isShowing = false;
                            }
                        }
                    });
                } else {
                    logDebug("no interstitial ad is currently available");
                }
            } catch (Exception e) {
                logError("exception showing Vungle interstitial ad: " + e.toString(), e);
            } catch (Error e) {
                logError("error showing Vungle interstitial ad: " + e.toString(), e);
            }
        } else {
            logDebug("not configured");
        }
    }
}
