/*
 * Plugs the Facebook Audience Network rewarded video into the RewardedAdSdk contract. The
 * constructor checks the shared CommonFacebook setup and two metadata entries, then starts the
 * first load. This class is itself the SDK listener, so load, error, click, completion and close
 * events come back here and are forwarded to the base class's onRewardedAd... notifications. Each
 * load starts a cache timer that, once it expires, marks the ad unavailable and loads a fresh one.
 * Showing an ad or destroying all activities stops that timer. Each close triggers the next load.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonFacebook;

public class RewardedFacebook
       extends RewardedAdSdk
       implements RewardedVideoAdListener
{
   /**
    * Stays null when setup is missing, so isAvailable and showRewardedAd treat a null id as "no
    * ad".
    */
   private String                            m_placementId;
   /**
    * Replaced by a new instance on every fetchAd; any earlier instance is dropped.
    */
   private RewardedVideoAd                   m_rewardedVideoAd;
   /**
    * The SDK click callback carries no placement, so the last placement passed to show is kept
    * here for reporting clicks.
    */
   private Placement                         m_shownPlacement;
   /**
    * Created only once both configuration checks pass; the listeners below and onAdLoaded depend
    * on it.
    */
   CommonFacebook.AdCacheInvalidator         m_cacheInvalidator;

   public
   RewardedFacebook()
   {
      if ((CommonFacebook.getInstance() == null) ||
          !CommonFacebook.getInstance().isConfigured())
      {
         logDebug("not configured");
         return;
      }

      // If the id is present but the enable flag is false, the id stays set while no ad object is
      // created, so isAvailable still returns false.
      m_placementId = getStringMetadata("fgl.facebook.rewarded.placement_id");

      if ((m_placementId == null)
          || !getBooleanMetadata("fgl.facebook.rewarded_enable"))
      {
         logDebug("not configured");
         return;
      }

      long cacheValidTime = CommonFacebook.AdCacheInvalidator.DEFAULT_CACHE_VALID_TIME;
      m_cacheInvalidator =
            new CommonFacebook.AdCacheInvalidator(
                  cacheValidTime,
                  new CommonFacebook.AdCacheInvalidator.Listener()
                  {
                     public void
                     onAdCacheInvalidated()
                     {
                        logDebug("onAdCacheInvalidated");
                        // The expired ad was not tied to a placement, so every placement is
                        // reported unavailable before reloading.
                        onRewardedAdUnavailable(Placement.ANY);
                        fetchAd();
                     }
                  });

      // Once no activity remains, the cache timer is stopped so it cannot fire a reload with
      // nothing on screen.
      CommonFacebook.getInstance().setRewardedListener(
            new CommonFacebook.AdListener()
            {
               public void
               onAllActivitiesDestroyed()
               {
                  logDebug("onAllActivitiesDestroyed");
                  m_cacheInvalidator.cancelDetection();
               }
            });

      logDebug("configured");
      fetchAd();
   }

   public String
   getSdkId()
   {
      return "facebook";
   }

   public String
   getSdkName()
   {
      return "Facebook";
   }

   public String
   getSdkVersion()
   {
      // Fixed string reported to the framework; the SDK is not queried for it.
      return "4.27.0";
   }

   @Override
   public boolean
   isAvailable(Placement placement)
   {
      boolean isAvailable = false;

      // Any Throwable from the SDK query is swallowed and counts as "not available".
      try {
         if ((m_placementId != null) &&
             (m_rewardedVideoAd != null) &&
             m_rewardedVideoAd.isAdLoaded())
         {
            isAvailable = true;
         }
      }
      catch (Throwable t) {
      }

      return isAvailable;
   }

   public void
   showRewardedAd(RewardCallback rewardCallback, final Placement placement)
   {
      // Callbacks are registered before the early returns, so these failures and later SDK events
      // reach this caller.
      initCallbacks(rewardCallback, placement);

      if ((m_placementId == null) || (m_rewardedVideoAd == null) ||
          !m_rewardedVideoAd.isAdLoaded())
      {
         onRewardedAdFailedToShow(placement);
         return;
      }

      Activity activity = Enhance.getForegroundActivity();

      if (activity == null) {
         onRewardedAdFailedToShow(placement);
         return;
      }

      // The ad is shown on the UI thread; the loaded check is repeated inside because the ad may
      // be replaced or expire between posting and running.
      activity.runOnUiThread(
            new Runnable()
            {
               public void
               run()
               {
                  try {
                     m_shownPlacement = placement;

                     if ((m_rewardedVideoAd != null) && m_rewardedVideoAd.isAdLoaded()) {
                        logDebug("show ad now");
                        // The cache timer is cancelled first, so an ad that is already on screen
                        // is never invalidated and reloaded during playback.
                        m_cacheInvalidator.cancelDetection();
                        onRewardedAdShowing(placement);
                        m_rewardedVideoAd.show();
                     }
                     else {
                        logDebug("showRewardedAd: ad not ready");
                        onRewardedAdFailedToShow(placement);
                     }
                  }
                  catch (Throwable t) {
                     logError("error in showRewardedAd: " +
                              t.toString(), t);
                     onRewardedAdFailedToShow(placement);
                  }
               }
            });
   }

   public void
   forceHide()
   {
      // cannot force hide the rewarded ad in Facebook
   }

   void
   fetchAd()
   {
      try {
         logDebug("fetchAd");
         Activity activity = Enhance.getForegroundActivity();

         // Loading is reported before the new ad object replaces the old one. The listener is
         // attached before loadAd so the load result reaches this class.
         onRewardedAdLoading();
         m_rewardedVideoAd = new RewardedVideoAd(activity, m_placementId);
         m_rewardedVideoAd.setAdListener(this);
         m_rewardedVideoAd.loadAd();
      }
      catch (Throwable t) {
         logError("error in fetchAd: " + t.toString(), t);
      }
   }

   // RewardedVideoAdListener interface

   public void
   onLoggingImpression(Ad ad)
   {
      logDebug("onLoggingImpression");
   }

   public void
   onRewardedVideoCompleted()
   {
      logDebug("onRewardedVideoCompleted");
      // The reward is always amount 0 of type ITEM; nothing from the ad itself sets it.
      onRewardedAdGranted(0, RewardType.ITEM);
   }

   public void
   onRewardedVideoClosed()
   {
      logDebug("onRewardedVideoClosed");
      onRewardedAdCompleted();
      // Reloading right after close means the next show request can find a loaded ad.
      fetchAd();
   }

   // AdListener interface

   public void
   onError(Ad ad, AdError adError)
   {
      if (adError != null) {
         logDebug("onError [code: " + adError.getErrorCode() +
                  ", message: " + adError.getErrorMessage() + "]");
      }
      else {
         logDebug("onError");
      }

      // A load failure only reports unavailability; no new fetch is started from here.
      onRewardedAdUnavailable(Placement.ANY);
   }

   public void
   onAdLoaded(Ad ad)
   {
      logDebug("onAdLoaded");
      onRewardedAdReady(Placement.ANY);
      // Each successful load restarts expiry tracking for the newly cached ad.
      m_cacheInvalidator.startDetection();
   }

   public void
   onAdClicked(Ad ad)
   {
      logDebug("onAdClicked");
      onRewardedAdClicked(m_shownPlacement);
   }
}
