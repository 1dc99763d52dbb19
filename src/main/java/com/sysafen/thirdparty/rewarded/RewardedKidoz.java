/*
 * Adapts the Kidoz rewarded-video interstitial to the RewardedAdSdk contract. Setup happens in two
 * steps. The constructor checks the metadata flag and the shared CommonKidoz state. Then
 * initialize builds the ad once that SDK reports it has finished initializing, either at once or
 * later through m_sdkListener. Kidoz listener events set m_isReady and m_loadFailed and pass
 * ready, unavailable, completed and granted events to the base class, while showRewardedAd and
 * isAvailable read those flags together with isLoaded. A close, or a reconnect after a failed
 * load, calls fetchAd to request the next ad.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.kidoz.sdk.api.KidozInterstitial;
import com.kidoz.sdk.api.ui_views.interstitial.BaseInterstitial;

// kidoz 0.8.3.2
public class RewardedKidoz extends RewardedAdSdk {
    /**
     * Set by onReady and cleared by onLoadFailed or onNoOffers; isAvailable also asks isLoaded, so
     * this flag alone never reports an ad as available.
     */
    private boolean m_isReady;
    /**
     * Built only in initialize, for whichever activity is in the foreground at that moment; it
     * stays null until then.
     */
    private KidozInterstitial m_rewardedAd;
    private String placementId;

    /**
     * Registered with CommonKidoz in the constructor so initialize runs when the shared SDK
     * finishes its own setup after this object already exists.
     */
    private CommonKidoz.SdkListener m_sdkListener = new CommonKidoz.SdkListener()
    {
        @Override
        public void onSdkInitComplete() {
            initialize();
        }
    };
    /**
     * m_isConfigured gates every operation and is true only when the constructor's listener
     * registration succeeded; m_initialized makes initialize build the ad once; m_loadFailed marks
     * a load that networkIsConnected should retry.
     */
    boolean m_isConfigured;
    boolean m_initialized;
    boolean m_isShowing;
    boolean m_loadFailed;
    /**
     * Keeps this default until the first show, then holds the placement last passed to
     * showRewardedAd.
     */
    Placement m_shownPlacement = Placement.NEUTRAL;

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    public RewardedKidoz()
    {
        if(Enhance.getBooleanMetadata("fgl.kidoz.rewarded.enabled") && CommonKidoz.getInstance() != null && CommonKidoz.getInstance().isConfigured()){
            try{
                CommonKidoz.getInstance().setRewardedListener(m_sdkListener);
                logDebug("configured");
                // Set only after the listener is registered, so a throw during registration leaves
                // the adapter unconfigured and makes initialize a no-op.
                m_isConfigured = true;
                // Covers the case where the shared SDK is already initialized when this adapter is
                // built; the m_initialized guard in initialize stops a later listener call from
                // building a second ad.
                if(CommonKidoz.getInstance().isInitialized()){
                    initialize();
                }
            }catch(Exception exception){
                logDebug("exception configuring Kidoz: " + exception.toString());
                exception.printStackTrace();
            }catch(Error error){
                logDebug("error configuring Kidoz: " + error.toString());
                error.printStackTrace();
            }
        }else{
            logDebug("interstitials not configured");
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getSdkId()
    {
        return "kidoz";
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getSdkName()
    {
        return "Kidoz";
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getSdkVersion()
    {
        return "0.8.3.2";
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isAvailable(Placement placement)
    {
        // The placement is ignored because one ad serves every placement; any throw, for example
        // from isLoaded, counts as unavailable.
        try
        {
            if(m_isConfigured && m_initialized && m_isReady && m_rewardedAd!=null && m_rewardedAd.isLoaded()){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return false;
        }catch(Error e){
            return false;
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void showRewardedAd(RewardCallback callback, final Placement placement)
    {
        // Called first, before any outcome below is reported.
        initCallbacks(callback, placement);

        if(m_isConfigured && m_initialized && m_isReady && m_rewardedAd!=null && m_rewardedAd.isLoaded()) {

            try {
                // A null activity makes the runOnUiThread call throw, and the outer catch then
                // reports a failed show.
                final Activity activity = Enhance.getForegroundActivity();
                logDebug("rewarded: show");
                m_shownPlacement = placement;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_isShowing = true;
                            onRewardedAdShowing(placement);
                            // The loaded ad is being used up, so every placement is told no ad is
                            // available until onReady fires again.
                            onRewardedAdUnavailable(Placement.ANY);
                            // The outer catch cannot see a throw inside this UI-thread task, so the
                            // catches below report the failed show.
                            m_rewardedAd.show();
                        } catch (Exception e) {
                            logError("exception in Kidoz", e);
                            onRewardedAdFailedToShow(placement);
                        } catch (Error e) {
                            logError("error in Kidoz", e);
                            onRewardedAdFailedToShow(placement);
                        }
                    }
                });
            } catch (Exception e) {
                logError("exception showing Kidoz rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            } catch (Error e) {
                logError("error showing Kidoz rewarded ad: " + e.toString(), e);
                onRewardedAdFailedToShow(placement);
            }
        }else{
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private boolean checkPlacement( String placement )
    {
        // True only when placementId is non-null and equal to the argument; a null argument never
        // matches.
        boolean isMatching = false;
        if( placementId != null && placementId.equals(placement) )
        {
            isMatching = true;
        }
        return isMatching;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private void fetchAd(){
        // Before initialize, nothing is requested; a throw from loadAd is only logged and does not
        // set m_loadFailed, so a reconnect will not retry it.
        if(m_initialized){
            try {
                if (m_isConfigured && m_initialized && m_rewardedAd != null) {
                    m_rewardedAd.loadAd();
                }
            }catch(Exception e){
                logError("exception in Kidoz", e);
            } catch(Error e){
                logError("error in Kidoz", e);
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void networkIsConnected()
    {
        // Only a load that failed or found no offers is requested again, never a pending one.
        if(m_loadFailed){
            // Cleared before fetching so a second connect event does not request again unless the
            // new load also fails.
            m_loadFailed = false;
            fetchAd();
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private void initialize()
    {
        try {
            if (m_isConfigured && !m_initialized) {
                // Set before the ad is built, so calls from both the constructor and m_sdkListener
                // produce only one KidozInterstitial.
                m_initialized = true;

                m_rewardedAd = new KidozInterstitial(Enhance.getForegroundActivity(), KidozInterstitial.AD_TYPE.REWARDED_VIDEO);
                m_rewardedAd.setOnInterstitialEventListener(new BaseInterstitial.IOnInterstitialEventListener() {
                    @Override
                    public void onLoadFailed() {
                        logDebug("[RewardedAd] onLoadFailed");
                        m_isReady = false;
                        // The next load is requested when an ad closes, or when the network comes
                        // back (networkIsConnected).
                        m_loadFailed = true;
                        onRewardedAdUnavailable(Placement.ANY);
                    }

                    @Override
                    public void onOpened() {
                        logDebug("[RewardedAd] onOpened");
                    }

                    @Override
                    public void onClosed() {
                        logDebug("[RewardedAd] onClosed");
                        // The base class is told the show ended, then the next ad is requested;
                        // m_isReady keeps its value until onReady or a failure event changes it.
                        onRewardedAdCompleted();
                        fetchAd();
                    }

                    @Override
                    public void onNoOffers() {
                        // Handled the same way as a load failure, so a reconnect retries the
                        // request.
                        m_isReady = false;
                        m_loadFailed = true;
                        onRewardedAdUnavailable(Placement.ANY);
                    }

                    @Override
                    public void onReady() {
                        logDebug("[RewardedAd] onReady");
                        m_isReady = true;
                        onRewardedAdReady(Placement.ANY);
                    }
                });
                m_rewardedAd.setOnInterstitialRewardedEventListener(new BaseInterstitial.IOnInterstitialRewardedEventListener() {
                    @Override
                    public void onRewardedStarted() {
                        logDebug("[RewardedAd] onRewardedStarted");
                    }

                    @Override
                    public void onRewardReceived() {
                        logDebug("[RewardedAd] onRewardReceived");
                        // The grant is posted to the UI thread of the current foreground activity,
                        // and with no activity in front this reward is dropped; the amount is
                        // always 0 with type ITEM.
                        Activity activity = Enhance.getForegroundActivity();
                        if(activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onRewardedAdGranted(0, RewardType.ITEM);
                                }
                            });
                        }
                    }
                });
                // The first ad is requested only after both listeners are attached, so its load
                // events reach them.
                fetchAd();
            }
        }catch(Exception e){
            logError("exception in Kidoz", e);
        } catch(Error e){
            logError("error in Kidoz", e);
        }
    }

    @Override
    public void forceHide() {

    }
}
