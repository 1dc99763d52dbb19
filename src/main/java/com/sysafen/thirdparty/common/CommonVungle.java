/*
 * Starts the Vungle SDK on the first construction when an app id is present and interstitial or
 * rewarded ads are enabled, then routes SDK events to up to two Listener slots. The single
 * EventListener sends each start, click, close and availability event to both slots. Only the
 * rewarded slot receives reward grants. Pause, resume and playability queries are forwarded to
 * VunglePub only after a successful setup; playability reads false otherwise.
 */
package com.sysafen.thirdparty.common;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Class provides utilities for Vungle SDK integration.
 *
 */
public class CommonVungle extends CommonSdk {
	public static CommonVungle getInstance() {
		return m_instance;
	}

	/**
	 * The first constructed instance; later constructions do not replace it or reinitialize the
	 * SDK.
	 */
	static CommonVungle m_instance;
	boolean m_configured;
	
	/**
	 * Both listeners receive the same events, since the event handler does not tell which ad type
	 * is playing.
	 */
	Listener m_interstitialsListener;
	Listener m_rewardedAdsListener;
	

	/**
	 * A new handler is built on each call; the constructor calls it once, during setup.
	 */
	private EventListener getEventListener() {
		return new EventListener() {

			@Override
			public void onAdEnd(boolean wasViewSuccessful, boolean wasCallToActionClicked) {
				logDebug("onAdEnd, wasCallToActionClicked: " + wasCallToActionClicked + ", wasViewSuccessful: " + wasViewSuccessful);

				if (wasCallToActionClicked) {
					if (m_interstitialsListener != null)
						m_interstitialsListener.onAdClicked();

					if (m_rewardedAdsListener != null)
						m_rewardedAdsListener.onAdClicked();
				}
				// A completed view grants a reward only through the rewarded listener; the
				// interstitial listener has no reward call here.
				if (wasViewSuccessful) {
					if (m_rewardedAdsListener != null)
						m_rewardedAdsListener.onAdRewardGranted();
				}
				
				if (m_interstitialsListener != null)
					m_interstitialsListener.onAdClosed();

				if (m_rewardedAdsListener != null)
					m_rewardedAdsListener.onAdClosed();
			}

			@Override
			public void onAdPlayableChanged(boolean isPlayable) {
				logDebug("onAdPlayableChanged: " + isPlayable);
				// Only a change to playable is forwarded; loss of availability reaches listeners
				// through onAdUnavailable instead.
				if (isPlayable) {
					
					if (m_interstitialsListener != null)
						m_interstitialsListener.onAdAvailabilityChanged(true);

					if (m_rewardedAdsListener != null)
						m_rewardedAdsListener.onAdAvailabilityChanged(true);
				}
			}

			@Override
			public void onAdStart() {
				if (m_interstitialsListener != null)
					m_interstitialsListener.onAdShowing();

				if (m_rewardedAdsListener != null)
					m_rewardedAdsListener.onAdShowing();
			}

			@Override
			public void onAdUnavailable(String reason) {
				logDebug("onAdUnavailable: " + reason);
				// Reports unavailability to both listeners, whatever the reason string says.
				if (m_interstitialsListener != null)
					m_interstitialsListener.onAdAvailabilityChanged(false);

				if (m_rewardedAdsListener != null)
					m_rewardedAdsListener.onAdAvailabilityChanged(false);
			}
		};
	}

	// Implement interface stubs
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
		try {
			// The prefix is stripped, so "VungleDroid/4.1.0" yields "4.1.0"; a string without the
			// prefix would be returned unchanged, and "0.0.0" is returned only if something
			// throws.
			String versionString = "VungleDroid/4.1.0";
			String pfix = "VungleDroid/";
			if (versionString.startsWith(pfix)) {
				return versionString.substring(pfix.length());
			}
			return versionString;
		} catch (Exception e) {
			logVersionError("exception getting version: " + e.toString(), e);
		} catch (Error e) {
			logVersionError("error getting version: " + e.toString(), e);
		}
		return "0.0.0";
	}
	
	public CommonVungle(){
		// The app id is read before the instance is stored, but only on this first construction.
		if(m_instance == null) {
			String appId = Enhance.getStringMetadata("fgl.vungle.app_id");
			m_instance = this;
			
			// Setup is skipped when both enable flags are off or the app id is null.
			if((!InterstitialAdSdk.getBooleanMetadata("fgl.vungle.interstitials_enable") && !RewardedAdSdk.getBooleanMetadata("fgl.vungle.rewarded_enable")) || appId == null)
			    logDebug("not configured");
			else {
				try {
					logDebug("initialize SDK");
					final VunglePub vunglePub = VunglePub.getInstance();
					vunglePub.init(Enhance.getForegroundActivity(), appId);
					vunglePub.setEventListeners(getEventListener());
					vunglePub.getGlobalAdConfig().setSoundEnabled(true);
					// Set last, so an exception from init, listener registration or sound
					// configuration leaves the SDK marked unconfigured.
					m_configured = true;
				} catch (Exception e) {
				    logError("exception initializing Vungle: " + e.toString(), e);
				} catch (Error e) {
				    logError("error initializing Vungle: " + e.toString(), e);
				}
			}
		}
	}

	@Override
	public boolean isConfigured() {
		return m_configured;
	}

	/**
	 * Returns false without touching VunglePub when setup did not succeed, and also returns false
	 * if the query throws.
	 */
	public boolean isAdPlayable() {
		try{
			if(m_configured)
				return VunglePub.getInstance().isAdPlayable();
		}
		catch (Exception e){
			logError("exception in isAdPlayable: " + e.toString(), e);
		}
		catch (Error e){
			logError("error in isAdPlayable: " + e.toString(), e);
		}
		return false;
	}
	
	/**
	 * Set interstitial listener for Vungle callbacks
	 * @param listener
	 */
	public void setInterstitialsListener(Listener listener) {
		m_interstitialsListener = listener;
	}

	/**
	 * Set rewarded ads listener for Vungle callbacks
	 * @param listener
	 */
	public void setRewardedAdsListener(Listener listener) {
		m_rewardedAdsListener = listener;
	}
	
	/**
	 * Pause Vungle SDK
	 */
	@Override
	public void activityOnPause(Activity activity){
		// Lifecycle calls are forwarded only after a successful setup, so an unconfigured SDK is
		// never paused or resumed.
		if(m_configured) {
			try {
				logDebug("onPause");
				VunglePub.getInstance().onPause();
			} catch (Exception e) {
				logError("exception in VunglePub.onPause: " + e.toString(), e);
			} catch (Error e) {
				logError("error in VunglePub.onPause: " + e.toString(), e);
			}
		}
	}

	/**
	 * Resume Vungle SDK
	 */
	@Override
	public void activityOnResume(Activity activity){
		if(m_configured) {
			try {
				logDebug("onResume");
				VunglePub.getInstance().onResume();
			} catch (Exception e) {
				logError("exception in VunglePub.onResume: " + e.toString(), e);
			} catch (Error e) {
				logError("error in VunglePub.onResume: " + e.toString(), e);
			}
		}
	}

	/**
	 * Every callback has an empty default body, so a subclass overrides only the events it
	 * handles.
	 */
	public static abstract class Listener {

		/**
		 * Will be called when an ad should be shown to a user
		 */
		public void onAdShowing() {};

		/**
		 * Will be called when an ad is clicked by a user
		 */
		public void onAdClicked() {};

		/**
		 * Will be called when an ad view is closed
		 */
		public void onAdClosed() {};

		/**
		 * Will be called when ad availability changes
		 * @param isAvailable
		 */
		public void onAdAvailabilityChanged(boolean isAvailable) {};

		/**
		 * Will be called when a user achieves a reward in a rewarded ad
		 */
		public void onAdRewardGranted() {};
	}
}
