package com.sysafen.thirdparty.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;

/**
 * Shared set-up of the Facebook SDK. Only the first instance constructed registers itself; it
 * counts the live activities and tells the rewarded listener when the last one is destroyed.
 */
public class CommonFacebook extends CommonSdk {
	static CommonFacebook m_instance;
	boolean m_configured;
	int m_activityCount;
	AdListener m_rewardedListener;

	public static CommonFacebook getInstance() {
		return m_instance;
	}

	// Implement interface stubs

	@Override
	public String getSdkId() {
		return "facebook";
	}

	@Override
	public String getSdkName() {
		return "Facebook";
	}

	@Override
	public String getSdkVersion() {
		return "4.27.0";
	}

	public CommonFacebook() {
		if (m_instance == null) {
			m_instance = this;

			// The host activity is already live when the SDK starts, so it counts from there.
			if (Enhance.getForegroundActivity() != null) {
				m_activityCount = 1;
			}

			if (RewardedAdSdk.getBooleanMetadata("fgl.facebook.rewarded_enable")) {
				logDebug("initialize SDK");
				m_configured = true;
			}
			else {
				logDebug("not configured");
			}
		}
	}

	@Override
	public boolean isConfigured() {
		return m_configured;
	}

	public void setRewardedListener(AdListener listener) {
		m_rewardedListener = listener;
	}

	@Override
	public void activityOnCreate(Activity activity, Bundle savedInstanceState) {
		m_activityCount++;
	}

	@Override
	public void activityOnDestroy(Activity activity) {
		m_activityCount--;
		if (m_activityCount == 0 && m_rewardedListener != null) {
			m_rewardedListener.onAllActivitiesDestroyed();
		}
	}

	/**
	 * Every callback has an empty body, so a subclass overrides only the ones it needs.
	 */
	public static abstract class AdListener {

		/**
		 * Will be called when the last live activity has been destroyed
		 */
		public void onAllActivitiesDestroyed() {};
	}

	/**
	 * A loaded Facebook ad is valid for a limited time. Once that time has passed since
	 * startDetection, the listener is called, unless the detection was cancelled or started anew.
	 */
	public static class AdCacheInvalidator {
		public static final long DEFAULT_CACHE_VALID_TIME = 60 * 60 * 1000L;

		public interface Listener {
			void onAdCacheInvalidated();
		}

		private final long m_cacheValidTime;
		private final Handler m_handler = new Handler(Looper.getMainLooper());
		private final Runnable m_invalidate;

		public AdCacheInvalidator(long cacheValidTime, final Listener listener) {
			m_cacheValidTime = cacheValidTime;
			m_invalidate = new Runnable() {
				@Override
				public void run() {
					listener.onAdCacheInvalidated();
				}
			};
		}

		public void startDetection() {
			m_handler.removeCallbacks(m_invalidate);
			m_handler.postDelayed(m_invalidate, m_cacheValidTime);
		}

		public void cancelDetection() {
			m_handler.removeCallbacks(m_invalidate);
		}
	}
}
