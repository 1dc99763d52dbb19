/*
 * Drives the Heyzap incentivized ad under the "rewarded" tag as a RewardedAdSdk. The constructor
 * installs result and status listeners on the static IncentivizedAd API and starts the first
 * fetch. The status callbacks maintain two flags: whether an ad is ready, and whether the outcome
 * of the last fetch has arrived. isAvailable and showRewardedAd use the ready flag, while
 * networkIsConnected retries only after a fetch is known to have failed. Every hide, and every
 * show attempt without an ad, starts another fetch.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

public class RewardedHeyZap
       extends RewardedAdSdk
{
   /**
    * Set only after both listeners are installed and the first fetch is issued without throwing;
    * while it is false, show always fails and isAvailable returns false.
    */
   boolean                 m_isConfigured;
   /**
    * Set by onAvailable and cleared by onFailedToFetch or by a successful show call, so one loaded
    * ad serves one display.
    */
   boolean                 m_isRewardedAdReady;
   /**
    * False while a fetch is pending and true once onAvailable or onFailedToFetch arrives. For
    * example, a failed fetch leaves it true with the ready flag false, which is the only state in
    * which a reconnect triggers a retry.
    */
   boolean                 m_isRewardedStateKnown;
   /**
    * Serialises onComplete and onHide, so a reward grant and a completion report never run at the
    * same time.
    */
   private Object          m_lock = new Object();
   Placement               m_shownPlacement;

   public
   RewardedHeyZap()
   {
      // Returning here leaves m_isConfigured false, so this instance stays inert.
      if (!getBooleanMetadata("fgl.heyzap.rewarded_enable") ||
          (CommonHeyzap.getInstance() == null) ||
          !CommonHeyzap.getInstance().isConfigured())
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
                  // The grant is fixed at amount 0 of type ITEM, whatever the tag is.
                  onRewardedAdGranted(0, RewardType.ITEM);
               }
            }

            @Override
            public void
            onIncomplete(String tag)
            {
               // An unfinished view is only logged and grants nothing.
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
               // Marking the state known with no ad lets networkIsConnected retry the fetch later.
               m_isRewardedAdReady = false;
               m_isRewardedStateKnown = true;
               onRewardedAdUnavailable(Placement.ANY);
            }

            @Override
            public void
            onShow(String tag)
            {
               logDebug("rewarded: onShow for tag: " + tag);
               // m_shownPlacement is assigned in showRewardedAd just before display, so show,
               // click and failure reports use the caller's placement.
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
                  // Marking the state unknown before refetching stops networkIsConnected from
                  // starting a second fetch while this one is pending. The fetch itself runs
                  // outside the lock.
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
         // The state is cleared before the request, because a callback on another thread could
         // otherwise set it before this line and have it overwritten.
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
         // The string "0.0.0" is reported whenever the SDK version lookup throws.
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
         // The SDK's own answer is combined with the local flag; either one being false, or any
         // throw, yields false.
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
      // Example: a fetch fails (known=true, ready=false), then the network returns, so a new fetch
      // starts and known drops to false until the next status callback.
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

               // Clearing the ready flag before display makes a second show call fail until
               // onAvailable reports a new ad.
               m_isRewardedAdReady = false;
               m_shownPlacement = placement;
               IncentivizedAd.display(activity);
            }
            else {
               // A failed show attempt also starts a fetch, so a later request has a chance to
               // succeed.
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
