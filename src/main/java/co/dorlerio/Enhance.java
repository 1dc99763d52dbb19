/*
 * Passes the AIR bridge's calls on to the core in com.sysafen.enhance.Enhance. The ad and offer
 * methods forward the placement and convert this API's enums and callbacks to the core's by
 * constant name. The notification methods schedule and cancel one alarm a day ahead, which
 * LocalNotificationReceiver turns into a notification. Those methods read the core's foreground
 * activity, so they need the core started and an activity that has not been destroyed since.
 */
package co.dorlerio;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sysafen.enhance.Log;
import com.sysafen.enhance.sdks.implementation.OfferwallSdk;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;

/**
 * The public API that the AIR bridge calls. Ads and offers go to the SDKs registered with the
 * core; purchases to the store.
 */
public class Enhance {
    private static final String TAG = "enhance.connector";
    /**
     * How long after enableLocalNotification the local notification is posted.
     */
    public static final long LOCAL_NOTIFICATION_DELAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * One shared instance; the bridge reaches purchases through this field rather than creating
     * its own.
     */
    public static final EnhanceInAppPurchases purchases = new EnhanceInAppPurchases();

    public enum Position {
        TOP,
        BOTTOM
    }

    public enum RewardType {
        ITEM,
        COINS
    }

    public interface RewardCallback {
        void onRewardGranted(int amount, RewardType type);
        void onRewardDeclined();
        void onRewardUnavailable();
    }

    public interface CurrencyCallback extends OfferwallSdk.CurrencyListener {
    }

    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionRefused();
    }

    public static boolean isEnhanced() {
        // True once the core's start has run, whether or not any SDK registered.
        return com.sysafen.enhance.Enhance.isStarted();
    }

    // Analytics

    public static void logEvent(String eventName) {
        Log.i(TAG, "logEvent: " + eventName);
    }

    public static void logEvent(String eventName, String param1, String param2) {
        // A null param2 is left out, so logEvent("level", "a", null) logs "logEvent: level a"; a
        // null param1 is printed as "null".
        Log.i(TAG, "logEvent: " + eventName + " " + param1 + (param2 != null ? " " + param2 : ""));
    }

    // Interstitial ads

    public static boolean isInterstitialReady(String placement) {
        return com.sysafen.enhance.Enhance.isInterstitialReady(placement);
    }

    public static void showInterstitialAd(String placement) {
        com.sysafen.enhance.Enhance.showInterstitialAd(placement);
    }

    // Rewarded ads

    /**
     * The placement named by the string in any letter case; any other name is the neutral one.
     */
    private static Placement toPlacement(String placement) {
        // equalsIgnoreCase(null) is false, so a null placement also falls through to NEUTRAL.
        for (Placement value : Placement.values()) {
            if (value.name().equalsIgnoreCase(placement)) {
                return value;
            }
        }
        return Placement.NEUTRAL;
    }

    public static boolean isRewardedAdReady(String placement) {
        return com.sysafen.enhance.Enhance.isRewardedAdReady(toPlacement(placement));
    }

    public static void showRewardedAd(final RewardCallback callback, String placement) {
        // The core's callback is wrapped so the caller sees this API's types. When no SDK has an
        // ad, the core calls onRewardUnavailable itself; the other answers come from the SDK that
        // shows the ad.
        com.sysafen.enhance.Enhance.showRewardedAd(new com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback() {
            @Override
            public void onRewardGranted(int amount, com.sysafen.enhance.sdks.implementation.rewarded.RewardType type) {
                // Maps the core's reward type by name; valueOf throws IllegalArgumentException if
                // the core has a constant with no same-named constant in RewardType.
                callback.onRewardGranted(amount, RewardType.valueOf(type.name()));
            }

            @Override
            public void onRewardDeclined() {
                callback.onRewardDeclined();
            }

            @Override
            public void onRewardUnavailable() {
                callback.onRewardUnavailable();
            }
        }, toPlacement(placement));
    }

    // Banner ads

    public static boolean isBannerAdReady(String placement) {
        return com.sysafen.enhance.Enhance.isBannerAdReady(placement);
    }

    public static void showBannerAdWithPosition(String placement, Position position) {
        // Converts by name, so TOP and BOTTOM must also exist in OverlayAdSdk.Position.
        com.sysafen.enhance.Enhance.showBannerAd(placement, OverlayAdSdk.Position.valueOf(position.name()));
    }

    public static void hideBannerAd() {
        // The core hides every overlay SDK's ad, so no placement is needed.
        com.sysafen.enhance.Enhance.hideBannerAd();
    }

    // Offers

    public static boolean isSpecialOfferReady(String placement) {
        return com.sysafen.enhance.Enhance.isSpecialOfferReady(placement);
    }

    public static void showSpecialOffer(String placement) {
        com.sysafen.enhance.Enhance.showSpecialOffer(placement);
    }

    public static boolean isOfferwallReady(String placement) {
        return com.sysafen.enhance.Enhance.isOfferwallReady(placement);
    }

    public static void showOfferwall(String placement) {
        com.sysafen.enhance.Enhance.showOfferwall(placement);
    }

    public static void setReceivedCurrencyCallback(CurrencyCallback callback) {
        // CurrencyCallback extends the offerwall's listener, so the callback is handed over as it
        // is, without wrapping.
        OfferwallSdk.setCurrencyListener(callback);
    }

    // Local notifications

    private static boolean hasNotificationPermission(Context context) {
        // Below API 33 (TIRAMISU) notifications need no runtime permission, so the check is true
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocalNotificationPermission(final PermissionCallback callback) {
        final Activity activity = com.sysafen.enhance.Enhance.getForegroundActivity();
        // Already granted, or an older API: the answer comes at once and no dialog is shown.
        if (hasNotificationPermission(activity)) {
            callback.onPermissionGranted();
            return;
        }
        // The answer is known once the permission dialog has closed and the activity resumes.
        com.sysafen.enhance.Enhance.runOnNextResume(new Runnable() {
            @Override
            public void run() {
                if (hasNotificationPermission(activity)) {
                    callback.onPermissionGranted();
                } else {
                    callback.onPermissionRefused();
                }
            }
        });
        // Request code 0 is never read back; the answer comes from the resume task, not from
        // onRequestPermissionsResult.
        activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
    }

    /**
     * The same intent serves to schedule and to cancel, since extras do not tell intents apart.
     */
    private static PendingIntent getLocalNotificationIntent(Context context, Intent intent) {
        // FLAG_UPDATE_CURRENT puts the new extras into the existing PendingIntent, so a later
        // enable changes the text, title and icon. Android 12 and above require FLAG_IMMUTABLE or
        // FLAG_MUTABLE.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void enableLocalNotification(String text, String title, int iconId) {
        // The application context is used so the alarm and its intent do not hold on to the
        // foreground activity.
        Context context = com.sysafen.enhance.Enhance.getForegroundActivity().getApplicationContext();
        Intent intent = new Intent(context, LocalNotificationReceiver.class)
                .putExtra(LocalNotificationReceiver.EXTRA_TEXT, text)
                .putExtra(LocalNotificationReceiver.EXTRA_TITLE, title)
                .putExtra(LocalNotificationReceiver.EXTRA_ICON, iconId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device. AlarmManager.set cancels an
        // earlier alarm for the same PendingIntent, so each call moves the one notification to a
        // day from now instead of adding one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + LOCAL_NOTIFICATION_DELAY_MILLIS,
                getLocalNotificationIntent(context, intent));
    }

    public static void disableLocalNotification() {
        Context context = com.sysafen.enhance.Enhance.getForegroundActivity().getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A bare intent to the receiver matches the scheduled one. Only the alarm is cancelled; a
        // notification that has already been posted stays.
        alarmManager.cancel(getLocalNotificationIntent(context, new Intent(context, LocalNotificationReceiver.class)));
    }
}
