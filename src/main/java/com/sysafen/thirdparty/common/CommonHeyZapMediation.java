package com.sysafen.thirdparty.common;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.heyzap.sdk.ads.HeyzapAds;

/**
 * Shared set-up of HeyZap mediation, from the fgl.heyzap_mediation metadata.
 * Only the first instance constructed registers itself and starts the SDK. Later instances do
 * nothing and report not configured.
 */
public class CommonHeyZapMediation extends CommonSdk {
	boolean m_configured;
	static CommonHeyZapMediation m_instance;
	
	public static CommonHeyZapMediation getInstance(){
		return m_instance;
	}

	// Implement interface stubs
	
	@Override
	public String getSdkId(){
		return "heyzap_mediation";
	}
	
	@Override
	public String getSdkName(){
		return "HeyZap Mediation";
	}
	
	@Override
	public String getSdkVersion(){
		
		// Errors are caught as well as exceptions, so a linkage or runtime failure in the SDK
		// library falls back to "0.0.0" instead of propagating.
		try {
			return HeyzapAds.getVersion();
		}
		catch (Exception e){
		    logVersionError("exception in HeyzapAds.getVersion: " + e.toString(), e);
			return "0.0.0";
		}
		catch (Error e){
		    logVersionError("error in HeyzapAds.getVersion: " + e.toString(), e);
			return "0.0.0";
		}
	}
	
	public CommonHeyZapMediation(){
		
		if(m_instance == null){
			m_instance = this;
			
			String publisherKey = Enhance.getStringMetadata("fgl.heyzap_mediation.publisher_key");

			// start the SDK only if a publisher key is set and interstitials or rewarded ads are enabled
			if(publisherKey != null && (InterstitialAdSdk.getBooleanMetadata("fgl.heyzap_mediation.interstitials_enable") || RewardedAdSdk.getBooleanMetadata("fgl.heyzap_mediation.rewarded_enable"))) {

				Activity activity = Enhance.getForegroundActivity();
			
				try {
					logDebug("initialize SDK");
	
					HeyzapAds.start(publisherKey, activity, 1);
					
					// This is set only when start returns without throwing. A failed start leaves
					// the class unconfigured.
					m_configured = true;
				}
				catch(Exception e) {
				    logError("exception in HeyzapAds.start: " + e.toString(), e);
				}
				catch(Error e) {
				    logError("error in HeyzapAds.start: " + e.toString(), e);
				}
			}
			else {
				logDebug("not configured");
			}
		}
	}
	
	@Override
	public boolean isConfigured(){
		return m_configured;
	}

}
