/*
 * Adapts the shared Vungle publisher SDK to the RewardedAdSdk contract for rewarded video. The
 * constructor checks the metadata flag and CommonVungle, registers the listener from getListener,
 * and reports an ad that is already cached. Apart from that constructor check, availability comes
 * only from onAdAvailabilityChanged events, which set m_isReady. showRewardedAd then plays an
 * incentivized ad on the UI thread and sets m_isShowing, which decides whether the click, showing,
 * reward and close events are passed to the base class.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonVungle;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

public class RewardedVungle extends RewardedAdSdk {
    CommonVungle.Listener getListener() {
        // Click, close, showing and reward events are passed on only while m_isShowing is true, so
        // events that arrive when this adapter has no show in progress are dropped; availability
        // changes are always passed on.
        return new CommonVungle.Listener() {

            @Override
            public void onAdClicked() {
                if (m_isShowing) {
                    logDebug("rewarded: onAdClicked");
                    RewardedVungle.this.onRewardedAdClicked(m_shownPlacement);
                }
            }

            @Override
            public void onAdClosed() {
                if (m_isShowing) {
                    logDebug("rewarded: onAdClosed");
                    // Cleared before completion is reported, so any later click or reward event
                    // from the same ad is ignored.
                    m_isShowing = false;
                    RewardedVungle.this.onRewardedAdCompleted();
                }
            }

            @Override
            public void onAdShowing() {
                if (m_isShowing) {
                    logDebug("rewarded: onAdShowing");
                    RewardedVungle.this.onRewardedAdShowing(m_shownPlacement);
                }
            }

            @Override
            public void onAdRewardGranted() {
                if (m_isShowing) {
                    logDebug("rewarded: onAdRewardGranted: grant reward");
                    // The reward is always 0 of type ITEM; no amount is read from Vungle.
                    RewardedVungle.this.onRewardedAdGranted(0, RewardType.ITEM );
                } else {
                    logDebug("rewarded: onAdRewardGranted: ad isn't showing");
                }
            }

            @Override
            public void onAdAvailabilityChanged(boolean isAdPlayable) {
                logDebug("rewarded: onAdAvailabilityChanged, isAvailable: " + isAdPlayable);
                if (isAdPlayable) {
                    m_isReady = true;
                    RewardedVungle.this.onRewardedAdReady(Placement.ANY);
                } else {
                    m_isReady = false;
                    RewardedVungle.this.onRewardedAdUnavailable(Placement.ANY);
                }
            }
        };
    }

    /**
     * Null until the first show; onAdClicked and onAdShowing report whatever it holds.
     */
    Placement m_shownPlacement;
    boolean m_isConfigured;
    /**
     * Set only by availability events and by the cached-ad check in the constructor; a show does
     * not clear it.
     */
    boolean m_isReady;
    boolean m_isShowing;

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    public RewardedVungle() {
        if(RewardedAdSdk.getBooleanMetadata("fgl.vungle.rewarded_enable") && (CommonVungle.getInstance() != null) && CommonVungle.getInstance().isConfigured()) {
            logDebug("rewarded: initialize");

            try {
                CommonVungle.getInstance().setRewardedAdsListener(getListener());

                // if the ad was already cached, let's report it
                if (CommonVungle.getInstance().isAdPlayable()) {
                    logDebug("rewarded: an ad is already cached");
                    m_isReady = true;
                    onRewardedAdReady(Placement.ANY);
                }

                // Set last, so any throw above leaves the adapter unconfigured and makes every
                // later show report a failure.
                m_isConfigured = true;
                logDebug("rewarded: configured");
            } catch (Exception e) {
                logDebug("exception initializing Vungle: " + e.toString());
                e.printStackTrace();
            } catch (Error e) {
                logDebug("error initializing Vungle: " + e.toString());
                e.printStackTrace();
            }
        } else {
            logDebug("rewarded ads not configured");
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
        // Returned unchanged if the parsing below throws.
        String version = "0.0.0";
        try
        {
            String versionInfo = "VungleDroid/4.1.0";
            String VUNGLE_PREFIX = "VungleDroid/";
            if (versionInfo.startsWith(VUNGLE_PREFIX))
            {
                // Strips the prefix: for VungleDroid/4.1.0, substring(12) gives 4.1.0.
                versionInfo = versionInfo.substring(VUNGLE_PREFIX.length());
            }
            version = versionInfo;

        }

        catch (Exception e)
        {
            logVersionError("exception getting version: " + e.toString(), e);
        }

        catch (Error e)
        {
            logVersionError("error getting version: " + e.toString(), e);
        }

        return version;
    }

    @Override
    public boolean isAvailable(Placement placement) {
        try {
            // The placement is ignored; readiness is the single flag driven by Vungle's
            // availability events.
            if (m_isConfigured && m_isReady) {
                return true;
            } else {
                return false;
            }
        } catch(Exception e) {
            return false;
        } catch(Error e) {
            return  false;
        }
    }

    @Override
    public void showRewardedAd(RewardCallback callback, final Placement placement) {
        // Called first, before any outcome below is reported.
        initCallbacks(callback, placement);

        if (m_isConfigured) {
            try {
                Activity activity = Enhance.getForegroundActivity();

                // Needs both a foreground activity and a cached ad; otherwise the show fails at
                // once, without posting anything to the UI thread.
                if ((activity != null) && m_isReady) {
                    logDebug("rewarded: show");
                    m_shownPlacement = placement;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Set before playAd so the listener already accepts events the ad
                                // raises while it starts.
                                m_isShowing = true;

                                // Each show builds a fresh config: incentivized, sound on, and a
                                // placement named Rewarded.
                                AdConfig overrideDefaultConfig = new AdConfig();
                                overrideDefaultConfig.setIncentivized(true);
                                overrideDefaultConfig.setSoundEnabled(true);

                                overrideDefaultConfig.setPlacement("Rewarded");
                                VunglePub.getInstance().playAd(overrideDefaultConfig);
                            } catch (Exception e) {
                                // A throw here ends the show: it is reported as failed to show.
                                logError("exception in VunglePub.playAd: " + e.toString(), e);
                                m_isShowing = false;
                                onRewardedAdFailedToShow(placement);
                            } catch (Error e) {
                                logError("error in VunglePub.playAd: " + e.toString(), e);
                                m_isShowing = false;
                                onRewardedAdFailedToShow(placement);
                            }
                        }
                    });
                } else {
                    logDebug("no rewarded ad is currently available");
                    onRewardedAdFailedToShow(placement);
                }
            } catch (Exception e) {
                logError("exception showing Vungle rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            } catch (Error e) {
                logError("error showing Vungle rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            }
        } else {
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
        }

    }

    @Override
    public void forceHide()
    {
    }
}
