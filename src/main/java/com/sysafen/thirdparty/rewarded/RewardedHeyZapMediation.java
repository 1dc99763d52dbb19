/*
 * Connects the Heyzap incentivized ad under the "rewarded" tag to RewardedAdSdk, gated on its own
 * mediation metadata flag and on the shared CommonHeyZapMediation instance. Setup installs
 * incentive-result and status listeners on the static IncentivizedAd API and issues the first
 * fetch. From then on the status callbacks keep a "ready" flag and a "fetch outcome known" flag
 * and forward events to the base class. Showing requires both the ready flag and the SDK's own
 * availability. A reconnect refetches only after a known failure, and each hide fetches again.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonHeyZapMediation;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

public class RewardedHeyZapMediation
       extends RewardedAdSdk
{
   /**
    * Becomes true only at the end of a setup that threw nothing; while it is false, isAvailable
    * returns false and every show fails.
    */
   boolean                 m_isConfigured;
   /**
    * Raised when the SDK reports an ad available, and lowered on a fetch failure or when a display
    * begins.
    */
   boolean                 m_isRewardedAdReady;
   /**
    * Tracks whether the latest fetch has reported back. It is false between a fetch request and
    * its onAvailable or onFailedToFetch, which keeps networkIsConnected from piling up fetches.
    */
   boolean                 m_isRewardedStateKnown;
   /**
    * Guards the grant and hide callbacks, so reward and completion notifications cannot overlap
    * across threads.
    */
   private Object          m_lock = new Object();
   /**
    * Recorded by showRewardedAd before display, because the status callbacks only receive a tag
    * string.
    */
   Placement               m_shownPlacement;

   public
   RewardedHeyZapMediation()
   {
      // Any failed check returns early with m_isConfigured still false.
      if (!getBooleanMetadata("fgl.heyzap_mediation.rewarded_enable") ||
          (CommonHeyZapMediation.getInstance() == null) ||
          !CommonHeyZapMediation.getInstance().isConfigured())
      {
         logDebug("rewarded ads not configured");
         return;
      }

      try {
         IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener()
         {
            @Override
            public void
            onComplete(String tag)
            {
               synchronized (m_lock) {
                  logDebug("rewarded: onComplete for tag: " + tag);
                  // Every completed view grants amount 0 of type ITEM.
                  onRewardedAdGranted(0, RewardType.ITEM);
               }
            }

            @Override
            public void
            onIncomplete(String tag)
            {
               // An incomplete view produces no grant.
               logDebug("rewarded: onIncomplete for tag: " + tag);
            }
         });

         IncentivizedAd.setOnStatusListener(new HeyzapAds.OnStatusListener()
         {
            @Override
            public void
            onAvailable(String tag)
            {
               logDebug("rewarded: onAvailable for tag: " + tag);
               m_isRewardedAdReady = true;
               m_isRewardedStateKnown = true;
               onRewardedAdReady(Placement.ANY);
            }

            @Override
            public void
            onFailedToFetch(String tag)
            {
               logDebug("rewarded: onFailedToFetch for tag: " + tag);
               // Outcome known with no ad: this is the state in which networkIsConnected will try
               // again.
               m_isRewardedAdReady = false;
               m_isRewardedStateKnown = true;
               onRewardedAdUnavailable(Placement.ANY);
            }

            @Override
            public void
            onShow(String tag)
            {
               logDebug("rewarded: onShow for tag: " + tag);
               // Show, click and show-failure events all report the placement saved by the latest
               // showRewardedAd call.
               onRewardedAdShowing(m_shownPlacement);
            }

            @Override
            public void
            onClick(String tag)
            {
               logDebug("rewarded: onClick for tag: " + tag);
               onRewardedAdClicked(m_shownPlacement);
            }

            @Override
            public void
            onHide(String tag)
            {
               synchronized (m_lock) {
                  logDebug("rewarded: onHide for tag: " + tag);
                  onRewardedAdCompleted();
                  // The state becomes unknown before the refetch so a reconnect does not start a
                  // duplicate fetch. The fetch call sits outside the synchronized block.
                  m_isRewardedStateKnown = false;
               }

               IncentivizedAd.fetch("rewarded");
            }

            @Override
            public void
            onFailedToShow(String tag)
            {
               logDebug("rewarded: onFailedToShow for tag: " + tag);
               onRewardedAdFailedToShow(m_shownPlacement);
            }

            @Override
            public void
            onAudioStarted()
            {
               logDebug("rewarded: onAudioStarted");
            }

            @Override
            public void
            onAudioFinished()
            {
               logDebug("rewarded: onAudioFinished");
            }
         });

         logDebug("load rewarded ad");
         // Cleared before the fetch so that a status callback arriving quickly on another thread
         // is not overwritten afterwards.
         m_isRewardedStateKnown = false;
         IncentivizedAd.fetch("rewarded");
         m_isConfigured = true;
      }
      catch (Exception e) {
         logDebug("exception initializing Heyzap: " + e.toString());
         e.printStackTrace();
      }
      catch (Error e) {
         logDebug("error initializing Heyzap: " + e.toString());
         e.printStackTrace();
      }
   }

   @Override
   public String
   getSdkId()
   {
      // Returns the same id and name as RewardedHeyZap.
      return "heyzap";
   }

   @Override
   public String
   getSdkName()
   {
      return "HeyZap";
   }

   @Override
   public String
   getSdkVersion()
   {
      String version;

      try {
         version = HeyzapAds.getVersion();
      }
      catch (Exception e) {
         logVersionError("exception in HeyzapAds.getVersion: " + e.toString(), e);
         // When the version lookup throws, "0.0.0" is reported.
         version = "0.0.0";
      }
      catch (Error e) {
         logVersionError("error in HeyzapAds.getVersion: " + e.toString(), e);
         version = "0.0.0";
      }

      return version;
   }

   @Override
   public boolean
   isAvailable(Placement placement)
   {
      boolean isAvailable = false;

      try {
         // Both the SDK's availability and the local ready flag must be true; any throw leaves the
         // result false.
         boolean available = IncentivizedAd.isAvailable();

         if (m_isConfigured && available && m_isRewardedAdReady) {
            isAvailable = true;
         }
      }
      catch (Exception e) {
      }
      catch (Error e) {
      }

      return isAvailable;
   }

   @Override
   public void
   networkIsConnected()
   {
      // Example: known=true and ready=false after a failed fetch, so the reconnect sets
      // known=false and fetches; a second reconnect before any callback does nothing.
      if (m_isConfigured && m_isRewardedStateKnown && !m_isRewardedAdReady) {
         m_isRewardedStateKnown = false;
         logDebug("networkIsConnected: load rewarded ad");
         IncentivizedAd.fetch("rewarded");
      }
   }

   @Override
   public void
   showRewardedAd(RewardCallback rewardCallback, final Placement placement)
   {
      initCallbacks(rewardCallback, placement);

      if (m_isConfigured) {
         try {
            if (IncentivizedAd.isAvailable() && m_isRewardedAdReady) {
               Activity activity = Enhance.getForegroundActivity();

               // The ready flag drops before display, so only one display per loaded ad is
               // attempted; further show calls fail until onAvailable fires again.
               m_isRewardedAdReady = false;
               m_shownPlacement = placement;
               IncentivizedAd.display(activity);
            }
            else {
               // When no ad is ready, a fetch is requested before the failure is reported, so a
               // later show can succeed.
               m_isRewardedStateKnown = false;
               IncentivizedAd.fetch("rewarded");
               logDebug("no rewarded ad is currently available");
               onRewardedAdFailedToShow(placement);
            }
         }
         catch (Exception e) {
            logError("exception showing Heyzap rewarded ad: " + e.toString(), e);
            onRewardedAdFailedToShow(placement);
         }
         catch (Error e) {
            logError("error showing Heyzap rewarded ad: " + e.toString(), e);
            onRewardedAdFailedToShow(placement);
         }
      }
      else {
         logDebug("not configured");
         onRewardedAdFailedToShow(placement);
      }
   }

   @Override
   public void
   forceHide()
   {
      // nothing can be done here
   }
}
