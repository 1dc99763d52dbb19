/*
 * Starts the Kidoz SDK on the first construction when the device runs API 17 or higher, both
 * credentials are present in metadata, and at least one of the interstitial, overlay or rewarded
 * flags is set. Initialization finishes asynchronously: the SDK's success callback sets the
 * initialized flag and notifies whichever of the three SdkListener slots are filled at that
 * moment. isConfigured only means initialize was called without throwing; isInitialized means
 * success was actually reported. A listener registered after the callback is never notified, so
 * callers need to check isInitialized as well.
 */
package com.sysafen.thirdparty.common;

import android.os.Build;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.interfaces.SDKEventListener;

public class CommonKidoz extends CommonSdk {
	private String publisherId;
	private String securityToken;
	public static final String SDK_ID = "kidoz";
	public static final String SDK_NAME = "Kidoz";
	/**
	 * Reported by getSdkVersion as a fixed string rather than queried from the library.
	 */
	public static final String SDK_VERSION = "0.8.3.2";

	private boolean m_configured = false;
	private static CommonKidoz m_instance = null;
	/**
	 * Becomes true only in onKidozSdkInitialized, separately from m_configured.
	 */
	private boolean m_isInitialized = false;
	/**
	 * Each slot holds one listener; a setter replaces the previous one, and an empty slot is
	 * skipped at notification time.
	 */
	private SdkListener m_interstitialListener;
	private SdkListener m_overlayListener;
	private SdkListener m_rewardedListener;


	public static CommonKidoz getInstance() {
		return m_instance;
	}

	@Override
	public String getSdkId() {
		return SDK_ID;
	}

	@Override
	public String getSdkName() {
		return SDK_NAME;
	}

	@Override
	public String getSdkVersion() {
		return SDK_VERSION;
	}

	public CommonKidoz() {
		// Only the first instance reads the credentials and starts the SDK; later instances stay
		// unconfigured.
		if(m_instance == null){
			m_instance = this;
			
			publisherId = Enhance.getStringMetadata("fgl.kidoz.publisher_id");
			securityToken = Enhance.getStringMetadata("fgl.kidoz.security_token");

			// Checked before the metadata flags, so on a device at API 16 (below 17) the SDK is
			// never initialized, whatever the configuration.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				logDebug("Kidoz requires at least Android API v17, but device has API v"+Build.VERSION.SDK_INT);
			}
			else if(publisherId == null || securityToken == null || !(InterstitialAdSdk.getBooleanMetadata("fgl.kidoz.interstitials_enable") || OverlayAdSdk.getBooleanMetadata("fgl.kidoz.banner_enable") || RewardedAdSdk.getBooleanMetadata("fgl.kidoz.rewarded.enabled"))){
				logDebug("not configured");
			} else {
				
				try {
					logDebug("initialize SDK");
					// The listener is registered before initialize, so a success reported during
					// or right after that call still reaches onKidozSdkInitialized.
					KidozSDK.setSDKListener(new SDKEventListener() {
			            @Override
			            public void onInitSuccess() {
			                logDebug("onInitSuccess");
			                onKidozSdkInitialized();
			            }

			            @Override
			            public void onInitError(String msg) {
			            	// An init error is only logged: m_isInitialized stays false and no
			            	// SdkListener is called, even though m_configured may already be true.
			            	logDebug("onInitError [msg: " + msg + "]");
			            }
			            
			        });
					KidozSDK.initialize(Enhance.getForegroundActivity(), publisherId, securityToken);
					// True here means only that initialize returned without throwing; success
					// arrives later through onInitSuccess.
					m_configured = true;
				}
				catch(Exception e) {
				    logError("exception in Kidoz: " + e.toString(), e);
				}
				catch(Error e) {
				    logError("error in Kidoz: " + e.toString(), e);
				}
			}
		}
	}

	@Override
	public boolean isConfigured() {
		return m_configured;
	}
	
	public boolean isInitialized() {
		return m_isInitialized;
	}
	
	private void onKidozSdkInitialized() {
		logDebug("Kidoz initialization COMPLETED");
		// The flag is set before the listeners run, so a listener that calls isInitialized from
		// onSdkInitComplete sees true.
		m_isInitialized = true;
		
		if(m_interstitialListener !=null)
			m_interstitialListener.onSdkInitComplete();
		if(m_overlayListener != null)
			m_overlayListener.onSdkInitComplete();
		if(m_rewardedListener != null)
			m_rewardedListener.onSdkInitComplete();
	}
	
	/**
	 * Callback for ad components that must wait until the SDK reports successful initialization.
	 */
	public interface SdkListener {
		public void onSdkInitComplete();
	}

	/**
	 * Only listeners set before initialization completes receive onSdkInitComplete.
	 */
	public void setInterstitialListener(SdkListener listener) {
		m_interstitialListener = listener;
	}


	public void setOverlayListener(SdkListener listener) {
		m_overlayListener = listener;
	}

	public void setRewardedListener(SdkListener listener) {
		m_rewardedListener = listener;
	}
}
