/*
 * Keeps the process-wide state for ads and offers. Start runs only once: it records the host
 * activity as foreground, loads the app's metadata, hooks activity lifecycle and connectivity
 * broadcasts, and creates and enables the adapters. SDKs join s_sdks only through registerSdk.
 * Each ad or offer call walks the registered SDKs of the requested kind and uses the first that
 * reports itself available for the placement, so registration order sets priority. The lifecycle
 * hooks pass every activity event to every registered SDK, keep the foreground activity current
 * and run the tasks queued by runOnNextResume.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.OfferwallSdk;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.SpecialOfferSdk;
import com.sysafen.enhance.sdks.implementation.core.Sdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.thirdparty.common.CommonFacebook;
import com.sysafen.thirdparty.common.CommonHeyZapMediation;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.sysafen.thirdparty.common.CommonVungle;
import com.sysafen.thirdparty.interstitial.InterstitialVungle;
import com.sysafen.thirdparty.overlay.OverlayKidoz;
import com.sysafen.thirdparty.rewarded.RewardedFacebook;
import com.sysafen.thirdparty.rewarded.RewardedHeyZap;
import com.sysafen.thirdparty.rewarded.RewardedHeyZapMediation;
import com.sysafen.thirdparty.rewarded.RewardedKidoz;
import com.sysafen.thirdparty.rewarded.RewardedVungle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.offers.StandInOfferNetwork;

/**
 * The core. It starts once, with the host activity: it keeps the foreground activity current,
 * reads the app's metadata, creates the adapters and routes each call to the SDKs registered with
 * it, in the order they registered.
 */
public class Enhance {
	private static final String TAG = "enhance.core";

	/**
	 * Makes start run once; a later call, even with a different activity, is ignored.
	 */
	private static boolean s_started;
	private static Activity s_foregroundActivity;
	/**
	 * Starts empty, so the metadata getters answer null or false before start or when the app
	 * declares no metadata.
	 */
	private static Bundle s_metadata = new Bundle();
	/**
	 * Copy-on-write lets an SDK register or unregister during one of the loops below without a
	 * ConcurrentModificationException; the loop keeps walking the list as it was when it began.
	 */
	private static final List<Sdk> s_sdks = new CopyOnWriteArrayList<Sdk>();
	/**
	 * Tasks wait here until the next onActivityResumed, which runs them once and clears the list.
	 */
	private static final List<Runnable> s_resumeTasks = new ArrayList<Runnable>();

	// Start

	public static void start(Activity activity) {
		if (s_started) {
			return;
		}
		s_started = true;
		// The lifecycle hooks see only events that come after registration, so this activity stays
		// foreground through this assignment until another activity is created or resumed.
		s_foregroundActivity = activity;
		Application application = activity.getApplication();

		try {
			// Without GET_META_DATA, metaData is null. If the lookup throws, the exception is
			// logged and s_metadata stays empty.
			Bundle metadata = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metadata != null) {
				s_metadata = metadata;
			}
		}
		catch (Exception e) {
			Log.e(TAG, "exception reading the app's metadata: " + e.toString(), e);
		}

		application.registerActivityLifecycleCallbacks(new ActivityHooks());
		application.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// The common set-ups come first: the ad adapters read their state when they are created.
		Sdk[] sdks = {
			new CommonFacebook(), new CommonHeyzap(), new CommonHeyZapMediation(), new CommonKidoz(), new CommonVungle(),
			new RewardedFacebook(), new RewardedHeyZap(), new RewardedHeyZapMediation(), new RewardedKidoz(), new RewardedVungle(),
			new InterstitialVungle(), new OverlayKidoz(), new StandInOfferNetwork.Offerwall(), new StandInOfferNetwork.SpecialOffers()
		};
		// Enabled in array order; an adapter whose autoEnable is false is created but stays off.
		for (Sdk sdk : sdks) {
			if (sdk.autoEnable()) {
				sdk.enable();
			}
		}
		// Counts s_sdks, which holds only what registerSdk added, so it can differ from the
		// fourteen adapters created above.
		Log.i(TAG, "started with " + s_sdks.size() + " SDKs");
	}

	public static boolean isStarted() {
		return s_started;
	}

	public static void registerSdk(Sdk sdk) {
		Log.d(TAG, "register " + sdk);
		// Duplicates are not checked: an SDK added twice receives every event twice, and
		// unregisterSdk removes one copy only.
		s_sdks.add(sdk);
	}

	public static void unregisterSdk(Sdk sdk) {
		Log.d(TAG, "unregister " + sdk);
		s_sdks.remove(sdk);
	}

	// App

	public static Activity getForegroundActivity() {
		return s_foregroundActivity;
	}

	/**
	 * A value given as android:value is kept as the type it reads as (a number, a boolean), so
	 * every value is answered as its text; null when the key is absent.
	 */
	public static String getStringMetadata(String key) {
		// Bundle.get rather than getString, because getString returns null for a value stored as
		// an Integer or Boolean.
		Object value = s_metadata.get(key);
		return value == null ? null : value.toString();
	}

	public static boolean getBooleanMetadata(String key) {
		// parseBoolean ignores case and is false for null, so an absent key or a value such as
		// "yes" gives false.
		return Boolean.parseBoolean(getStringMetadata(key));
	}

	/**
	 * Every metadata value whose key starts with the prefix, under the rest of its key.
	 */
	public static Map<String, String> getStringMetadataWithPrefix(String prefix) {
		// For example, with prefix "ads.", the key "ads.id" with value 7 gives "id" → "7". The map
		// has no order, and an empty prefix returns every value.
		Map<String, String> values = new HashMap<String, String>();
		for (String key : s_metadata.keySet()) {
			if (key.startsWith(prefix)) {
				values.put(key.substring(prefix.length()), getStringMetadata(key));
			}
		}
		return values;
	}

	/**
	 * Runs the task when an activity next resumes, as it does after a system dialog closes.
	 */
	public static void runOnNextResume(Runnable task) {
		// The task runs once, on the next resume of any activity, not only the one that queued it.
		s_resumeTasks.add(task);
	}

	// SDKs

	/**
	 * Every registered SDK of the given kind, in the order they registered.
	 */
	public static <T> List<T> getSdks(Class<T> kind) {
		// A new list, so callers can change it without touching s_sdks.
		List<T> sdks = new ArrayList<T>();
		for (Sdk sdk : s_sdks) {
			if (kind.isInstance(sdk)) {
				sdks.add(kind.cast(sdk));
			}
		}
		return sdks;
	}

	public static void setSdkValue(String sdkId, String key, String value) {
		// Every SDK with a matching id gets the value, not just the first.
		for (Sdk sdk : s_sdks) {
			if (sdk.getSdkId().equals(sdkId)) {
				sdk.setValue(key, value);
			}
		}
	}

	// Rewarded ads

	private static RewardedAdSdk getRewardedAdSdk(Placement placement) {
		// Later SDKs are asked only when the earlier ones report nothing available for this
		// placement.
		for (RewardedAdSdk sdk : getSdks(RewardedAdSdk.class)) {
			if (sdk.isAvailable(placement)) {
				return sdk;
			}
		}
		return null;
	}

	public static boolean isRewardedAdReady(Placement placement) {
		return getRewardedAdSdk(placement) != null;
	}

	public static void showRewardedAd(RewardCallback callback, Placement placement) {
		// Looks the SDK up again, since availability may have changed since isRewardedAdReady.
		RewardedAdSdk sdk = getRewardedAdSdk(placement);
		if (sdk == null) {
			Log.d(TAG, "no rewarded ad is available");
			// Answered at once through the callback, before any SDK is involved.
			callback.onRewardUnavailable();
			return;
		}
		Log.d(TAG, "show rewarded ad from " + sdk);
		sdk.showRewardedAd(callback, placement);
	}

	// Interstitial ads

	private static InterstitialAdSdk getInterstitialAdSdk(String placement) {
		for (InterstitialAdSdk sdk : getSdks(InterstitialAdSdk.class)) {
			if (sdk.isAvailable(placement)) {
				return sdk;
			}
		}
		return null;
	}

	public static boolean isInterstitialReady(String placement) {
		return getInterstitialAdSdk(placement) != null;
	}

	public static void showInterstitialAd(String placement) {
		InterstitialAdSdk sdk = getInterstitialAdSdk(placement);
		// With no SDK available the call does nothing and reports nothing.
		if (sdk != null) {
			sdk.showInterstitial(placement);
		}
	}

	// Banner ads

	private static OverlayAdSdk getOverlayAdSdk(String placement) {
		for (OverlayAdSdk sdk : getSdks(OverlayAdSdk.class)) {
			if (sdk.isAvailable(placement)) {
				return sdk;
			}
		}
		return null;
	}

	public static boolean isBannerAdReady(String placement) {
		return getOverlayAdSdk(placement) != null;
	}

	public static void showBannerAd(String placement, OverlayAdSdk.Position position) {
		OverlayAdSdk sdk = getOverlayAdSdk(placement);
		if (sdk != null) {
			sdk.showAd(placement, position);
		}
	}

	/**
	 * Same first-available lookup as the positioned variant; the coordinates go to the SDK as
	 * given.
	 */
	public static void showBannerAd(String placement, int x, int y, int width, int height) {
		OverlayAdSdk sdk = getOverlayAdSdk(placement);
		if (sdk != null) {
			sdk.showAd(placement, x, y, width, height);
		}
	}

	public static void hideBannerAd() {
		// Which SDK showed the ad is not recorded, so every overlay SDK is told to hide.
		for (OverlayAdSdk sdk : getSdks(OverlayAdSdk.class)) {
			sdk.hideAd();
		}
	}

	// Offers

	private static OfferwallSdk getOfferwallSdk(String placement) {
		for (OfferwallSdk sdk : getSdks(OfferwallSdk.class)) {
			if (sdk.isAvailable(placement)) {
				return sdk;
			}
		}
		return null;
	}

	public static boolean isOfferwallReady(String placement) {
		return getOfferwallSdk(placement) != null;
	}

	public static void showOfferwall(String placement) {
		OfferwallSdk sdk = getOfferwallSdk(placement);
		if (sdk != null) {
			sdk.showOfferwall(placement);
		}
	}

	private static SpecialOfferSdk getSpecialOfferSdk(String placement) {
		for (SpecialOfferSdk sdk : getSdks(SpecialOfferSdk.class)) {
			if (sdk.isAvailable(placement)) {
				return sdk;
			}
		}
		return null;
	}

	public static boolean isSpecialOfferReady(String placement) {
		return getSpecialOfferSdk(placement) != null;
	}

	public static void showSpecialOffer(String placement) {
		SpecialOfferSdk sdk = getSpecialOfferSdk(placement);
		if (sdk != null) {
			sdk.showSpecialOffer(placement);
		}
	}

	// Events

	/**
	 * Keeps the foreground activity current and hands each activity event to every registered SDK.
	 */
	private static class ActivityHooks implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// A newly created activity becomes foreground even before it resumes.
			s_foregroundActivity = activity;
			for (Sdk sdk : s_sdks) {
				sdk.activityOnCreate(activity, savedInstanceState);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			for (Sdk sdk : s_sdks) {
				sdk.activityOnStart(activity);
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			s_foregroundActivity = activity;
			for (Sdk sdk : s_sdks) {
				sdk.activityOnResume(activity);
			}
			// The list is copied and cleared before the tasks run, so a task that queues another
			// makes it wait for the following resume instead of changing the list being walked.
			// SDKs receive the resume before the tasks run.
			List<Runnable> tasks = new ArrayList<Runnable>(s_resumeTasks);
			s_resumeTasks.clear();
			for (Runnable task : tasks) {
				task.run();
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			for (Sdk sdk : s_sdks) {
				sdk.activityOnPause(activity);
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			for (Sdk sdk : s_sdks) {
				sdk.activityOnStop(activity);
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			for (Sdk sdk : s_sdks) {
				sdk.activityOnSaveInstanceState(activity, outState);
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			for (Sdk sdk : s_sdks) {
				sdk.activityOnDestroy(activity);
			}
			// Cleared only when the destroyed activity is still foreground. If B resumed before A
			// was destroyed, B stays.
			if (s_foregroundActivity == activity) {
				s_foregroundActivity = null;
			}
		}
	}

	/**
	 * Tells every registered SDK when the network comes back.
	 */
	private static class NetworkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// getActiveNetworkInfo is null with no network.
			NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// Only a connected network is passed on; a disconnect broadcast reaches no SDK.
			if (network != null && network.isConnected()) {
				Log.d(TAG, "network is connected");
				for (Sdk sdk : s_sdks) {
					sdk.networkIsConnected();
				}
			}
		}
	}
}
