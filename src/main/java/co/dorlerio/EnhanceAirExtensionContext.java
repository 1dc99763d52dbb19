/*
 * Exposes ad, offer, analytics, local notification, config and in-app purchase calls to an AIR
 * application as native extension functions. The runtime asks getFunctions for a table that maps
 * each ActionScript-visible name to an FREFunction instance. Each instance reads its arguments
 * from the FREObject array, calls Enhance, Enhance.purchases, FglEnhance or FglEnhancePlus, and
 * wraps any return value in a new FREObject. Results that arrive later through SDK callbacks go
 * back through this context's dispatchStatusEventAsync, with the event name as the code and a
 * string payload, often empty, as the level. Exceptions are caught inside each function, so a
 * failed call yields null, or for purchases, consumes and manual restores a failure event, rather
 * than an error on the ActionScript side.
 */
package co.dorlerio;

import android.annotation.SuppressLint;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sysafen.enhance.connector.FglEnhance;
import com.sysafen.enhance.connector.FglEnhancePlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The function classes are non-static inner classes, so their callbacks call
 * dispatchStatusEventAsync on the context instance whose getFunctions created them.
 */
public class EnhanceAirExtensionContext extends FREContext {
    /**
     * Shared log tag for every Log call in this class, including the ones made from SDK callbacks.
     */
    public static final String TAG = "FGLSDK::EnhanceAirExtensionContext";
    /**
     * Nothing is released here; the callbacks handed to Enhance, Enhance.purchases and FglEnhance
     * by the functions below are not unregistered by this method.
     */
    @Override
    public void dispose() {
    }

    /**
     * A new map with new function instances is built on every call. The string keys are the names
     * the ActionScript side passes when it calls a function, so renaming a key breaks the matching
     * ActionScript call.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        Log.d(TAG, "getFunctions");
        // requestInterstitialEvents, requestAppConfig and setCurrencyCallback only install
        // listeners; what they report arrives later as status events, not as return values.
        functions.put("requestInterstitialEvents", new EnhanceFRERequestInterstitialEvents());
        functions.put("isInterstitialReady", new EnhanceFREIsInterstitialReady());
        functions.put("showInterstitialAd", new EnhanceFREShowInterstitialAd());
        functions.put("isRewardedAdReady", new EnhanceFREIsRewardedAdReady());
        functions.put("showRewardedAd", new EnhanceFREShowRewardedAd());
        functions.put("isBannerAdReady", new EnhanceFREIsBannerAdReady());
        functions.put("showBannerAdWithPosition", new EnhanceFREShowBannerAdWithPosition());
        functions.put("showBannerAdWithRect", new EnhanceFREShowBannerAdWithRect());
        functions.put("hideBannerAd", new EnhanceFREHideBannerAd());
        functions.put("isSpecialOfferReady", new EnhanceFREIsSpecialOfferReady());
        functions.put("showSpecialOffer", new EnhanceFREShowSpecialOffer());
        functions.put("isOfferwallReady", new EnhanceFREIsOfferwallReady());
        functions.put("showOfferwall", new EnhanceFREShowOfferwall());
        // logEvent and logMessage always return null to ActionScript; logEvent tolerates missing
        // arguments, logMessage does not.
        functions.put("logEvent", new EnhanceFRELogEvent());
        functions.put("logMessage", new EnhanceFRELogMessage());
        functions.put("getAppVersionName", new EnhanceFREGetAppVersionName());
        functions.put("getAppVersionCode", new EnhanceFREGetAppVersionCode());
        functions.put("getMarket", new EnhanceFREGetMarket());
        functions.put("getConfigVariable", new EnhanceFREGetConfigVariable());
        functions.put("requestLocalNotificationPermission", new EnhanceFRERequestLocalNotificationPermission());
        functions.put("enableLocalNotification", new EnhanceFREEnableLocalNotification());
        functions.put("disableLocalNotification", new EnhanceFREDisableLocalNotification());
        functions.put("setSdkValue", new EnhanceFRESetSdkValue());
        functions.put("setCurrentScreen", new EnhanceFRESetCurrentScreen());
        functions.put("getSdkIdForLastReward", new EnhanceFREGetSdkIdForLastReward());
        // The purchase functions call Enhance.purchases, except restorePurchases and
        // isRestoringNeeded, whose results are fixed in this class.
        functions.put("isPurchasingSupported", new EnhanceFREIsPurchasingSupported());
        functions.put("attemptPurchase", new EnhanceFREAttemptPurchase());
        functions.put("consumePurchase", new EnhanceFREConsumePurchase());
        functions.put("getPurchaseDisplayPrice", new EnhanceFREGetPurchaseDisplayPrice());
        functions.put("isPurchaseItemOwned", new EnhanceFREIsPurchaseItemOwned());
        functions.put("getOwnedPurchaseItemCount", new EnhanceFREGetOwnedPurchaseItemCount());
        functions.put("isRestoringNeeded", new EnhanceFREIsRestoringNeeded());
        functions.put("restorePurchases", new EnhanceFRERestorePurchases());
        functions.put("requestAppConfig", new EnhanceFRERequestAppConfig());
        functions.put("setCurrencyCallback", new EnhanceFRESetCurrencyCallback());
        functions.put("manuallyRestorePurchases", new EnhanceFREManuallyRestorePurchases());
        functions.put("getPurchaseDisplayTitle", new EnhanceFREGetPurchaseDisplayTitle());
        functions.put("getPurchaseDisplayDescription", new EnhanceFREGetPurchaseDisplayDescription());
        // Insertion order has no meaning here, since the map is a HashMap looked up by name.
        functions.put("isEnhanced", new EnhanceFREIsEnhanced());

        return functions;
    }

    /**
     * Ignores its arguments and wraps the result of Enhance.isEnhanced; returns null only if
     * creating the FREObject throws.
     */
    public class EnhanceFREIsEnhanced implements FREFunction {

        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                fre = FREObject.newObject(Enhance.isEnhanced());

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsEnhanced:" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Takes a product id and a fallback description and returns the string that
     * Enhance.purchases.getDisplayDescription picks, wrapped for ActionScript.
     */
    public class EnhanceFREGetPurchaseDisplayDescription implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String id = null;
                String defaultDescription = null;

                // A null element is handed on to the purchases API as null. A shorter
                // argument array throws instead, is caught, and the function returns null.
                if (freObjects[0] != null) {
                    id = freObjects[0].getAsString();
                }
                if (freObjects[1] != null) {
                    defaultDescription = freObjects[1].getAsString();
                }
                fre = FREObject.newObject(Enhance.purchases.getDisplayDescription(id, defaultDescription));

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetDisplayDescription" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Takes a product id and a fallback title; the title counterpart of the description getter
     * above.
     */
    public class EnhanceFREGetPurchaseDisplayTitle implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String id = null;
                String defaultTitle = null;

                // Same null handling as the description getter: null elements pass on as null,
                // a missing element makes the result null.
                if (freObjects[0] != null) {
                    id = freObjects[0].getAsString();
                }
                if (freObjects[1] != null) {
                    defaultTitle = freObjects[1].getAsString();
                }
                fre = FREObject.newObject(Enhance.purchases.getDisplayTitle(id, defaultTitle));

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetDisplayTitle" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Takes no arguments and returns null at once. The outcome arrives later as
     * onManualRestoreSuccess or onManualRestoreFailed, each with an empty payload.
     */
    public class EnhanceFREManuallyRestorePurchases implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                Enhance.purchases.manuallyRestorePurchases(new EnhanceInAppPurchases.RestoreCallback(){
                    @Override
                    public void onRestoreSuccess() {
                        dispatchStatusEventAsync("onManualRestoreSuccess", "");
                    }

                    @Override
                    public void onRestoreFailed() {
                        dispatchStatusEventAsync("onManualRestoreFailed", "");
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREManuallyRestorePurchases" + e.toString());
                e.printStackTrace();
                // The failure event is also sent when the call itself throws, so a listener
                // waiting for one of the two events still gets an outcome.
                dispatchStatusEventAsync("onManualRestoreFailed", "");
            }
            return null;
        }
    }

    /**
     * Wraps whatever FglEnhancePlus reports for the most recent reward; returns null if that call
     * or the wrapping throws.
     */
    public class EnhanceFREGetSdkIdForLastReward implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                fre = FREObject.newObject(FglEnhancePlus.getSdkIdForLastReward());

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetSdkIdForLastReward:" + e.toString(),e);
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Does not fetch anything itself: it installs the listener for app config delivery and returns
     * null at once. The config reaches ActionScript only through the onAppConfigReceived event.
     */
    public class EnhanceFRERequestAppConfig implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {

            try {
                Log.d(TAG, "requestAppConfig");

                FglEnhance.setAppConfigCallback(new FglEnhance.AppConfigCallback() {
                    @Override
                    public void onAppConfigReceived(Map<String, String> variables) {
                        // The string-to-string map becomes a JSON object text. For example, a map
                        // holding level to 3 is sent as {"level":"3"}, with the value still
                        // quoted, so the ActionScript side has to parse JSON and convert types
                        // itself.
                        JSONObject jsonObject = new JSONObject(variables);
                        final String variablesJsonString = jsonObject.toString();
                        Log.d(TAG, "onAppConfigReceived: "+variablesJsonString);
                        dispatchStatusEventAsync("onAppConfigReceived",variablesJsonString);
                    }
                });

            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFRERequestAppConfig:" + e.toString());
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Queues onRestoreSuccess with an empty payload straight away. The arguments are unused and
     * Enhance.purchases is not called, unlike manuallyRestorePurchases.
     */
    public class EnhanceFRERestorePurchases implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            dispatchStatusEventAsync("onRestoreSuccess", "");
            return null;
        }
    }

    /**
     * Returns a boolean false to ActionScript for every call; the result is null only if
     * FREObject.newObject throws.
     */
    public class EnhanceFREIsRestoringNeeded implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                fre = FREObject.newObject(false);

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsRestoringNeeded:" + e.toString(),e);
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Reads one product id and returns the owned count from Enhance.purchases. A null element is
     * passed on as null. An empty argument array throws, is caught, and the result is null.
     */
    public class EnhanceFREGetOwnedPurchaseItemCount implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String id = null;

                if (freObjects[0] != null) {
                    id = freObjects[0].getAsString();
                }
                // The count is wrapped as a numeric FREObject.
                fre = FREObject.newObject(Enhance.purchases.getOwnedItemCount(id));

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetOwnedPurchaseItemCount:" + e.toString(),e);
                e.printStackTrace();
            }

            return fre;
        }
    }

    /**
     * Reads one product id and returns the ownership flag from Enhance.purchases, wrapped as a
     * boolean. It follows the same null and missing-element rules as the owned-count getter.
     */
    public class EnhanceFREIsPurchaseItemOwned implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String id = null;

                if (freObjects[0] != null) {
                    id = freObjects[0].getAsString();
                }
                fre = FREObject.newObject(Enhance.purchases.isItemOwned(id));

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsPurchaseItemOwned:" + e.toString(),e);
                e.printStackTrace();
            }

            return fre;
        }
    }

    /**
     * Takes a product id and a fallback price string and returns the display price chosen by
     * Enhance.purchases.getDisplayPrice.
     */
    public class EnhanceFREGetPurchaseDisplayPrice implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String id = null;
                String defaultPrice = null;

                // Same null handling as the other display getters: null elements pass on as null,
                // a missing element makes the result null.
                if (freObjects[0] != null) {
                    id = freObjects[0].getAsString();
                }
                if (freObjects[1] != null) {
                    defaultPrice = freObjects[1].getAsString();
                }
                fre = FREObject.newObject(Enhance.purchases.getDisplayPrice(id, defaultPrice));

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetPurchaseDisplayPrice:" + e.toString(),e);
                e.printStackTrace();
            }

            return fre;
        }
    }

    /**
     * Reads a product id, with a null element passed on as null, and returns null at once. The
     * result arrives later as onConsumeSuccess or onConsumeFailed with an empty payload.
     */
    public class EnhanceFREConsumePurchase implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String productId = null;

                if (freObjects[0] != null) {
                    productId = freObjects[0].getAsString();
                }

                Enhance.purchases.consume(productId, new EnhanceInAppPurchases.ConsumeCallback() {
                    @Override
                    public void onConsumeSuccess() {
                        dispatchStatusEventAsync("onConsumeSuccess", "");
                    }

                    @Override
                    public void onConsumeFailed() {
                        dispatchStatusEventAsync("onConsumeFailed", "");
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREConsumePurchase:" + e.toString(),e);
                // A throw before or during the consume call, such as an empty argument array, is
                // still reported as onConsumeFailed.
                dispatchStatusEventAsync("onConsumeFailed", "");
            }
            return null;
        }
    }

    /**
     * Reads a product id and starts a purchase. The outcome comes later only as onPurchaseSuccess
     * or onPurchaseFailed, with an empty payload, never as the return value.
     */
    public class EnhanceFREAttemptPurchase implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String productId = null;

                if (freObjects[0] != null) {
                    productId = freObjects[0].getAsString();
                }

                Enhance.purchases.attemptPurchase(productId, new EnhanceInAppPurchases.PurchaseCallback() {
                    @Override
                    public void onPurchaseSuccess() {
                        dispatchStatusEventAsync("onPurchaseSuccess", "");
                    }

                    @Override
                    public void onPurchaseFailed() {
                        dispatchStatusEventAsync("onPurchaseFailed", "");
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREAttemptPurchase:" + e.toString(),e);
                // Exceptions are turned into onPurchaseFailed so the ActionScript side hears about
                // the failure through the same event it already listens for.
                dispatchStatusEventAsync("onPurchaseFailed", "");
            }
            return null;
        }
    }

    /**
     * Takes no arguments and wraps Enhance.purchases.isSupported for ActionScript; the result is
     * null if the call throws.
     */
    public class EnhanceFREIsPurchasingSupported implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                fre = FREObject.newObject(Enhance.purchases.isSupported());

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsPurchasingSupported:" + e.toString(), e);
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Takes no arguments and returns null; any exception from Enhance is only logged.
     */
    public class EnhanceFREDisableLocalNotification implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {

            try {
                Enhance.disableLocalNotification();
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREDisableLocalNotifications:" + e.toString(),e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Needs three elements: text, title and an integer icon id, in that order. There are no null
     * checks, so a null element or a shorter array throws, is logged, and
     * Enhance.enableLocalNotification is not called.
     */
    public class EnhanceFREEnableLocalNotification implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String text = freObjects[0].getAsString();
                String title = freObjects[1].getAsString();
                // getAsInt throws if the ActionScript value is not an integer-compatible type; the
                // exception is caught below and nothing is enabled.
                int iconId = freObjects[2].getAsInt();

                Enhance.enableLocalNotification(text, title,iconId);
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREEnableLocalNotifications:" + e.toString(),e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null at once. The user's answer arrives later as
     * onLocalNotificationPermissionGranted or onLocalNotificationPermissionRefused, each with an
     * empty payload.
     */
    public class EnhanceFRERequestLocalNotificationPermission implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                Enhance.requestLocalNotificationPermission(new Enhance.PermissionCallback(){
                    @Override
                    public void onPermissionGranted() {
                        Log.i(TAG, "onLocalNotificationsPermissionGranted");
                        dispatchStatusEventAsync("onLocalNotificationPermissionGranted", "");
                    }

                    @Override
                    public void onPermissionRefused() {
                        Log.i(TAG, "onLocalNotificationsPermissionRefused");
                        dispatchStatusEventAsync("onLocalNotificationPermissionRefused", "");
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFRERequestLocalNotificationsPermission:" + e.toString(),e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Needs one screen-name string. A null element throws NullPointerException before
     * FglEnhancePlus is reached, so no null name is passed on from here.
     */
    public class EnhanceFRESetCurrentScreen implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {

            try {
                String screenName = freObjects[0].getAsString();

                FglEnhancePlus.setCurrentScreen(screenName);

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFRESetCurrentScreen:" + e.toString(),e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Needs three strings, the sdk name, key and value, in that order. Any null or missing element
     * stops the call before FglEnhancePlus.setSdkValue runs.
     */
    public class EnhanceFRESetSdkValue implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {

            try {
                String sdk_name = freObjects[0].getAsString();
                String key = freObjects[1].getAsString();
                String value = freObjects[2].getAsString();

                FglEnhancePlus.setSdkValue(sdk_name, key,value);

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFRESetSdkValue:" + e.toString(),e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads one key and returns the config value from FglEnhancePlus, wrapped for ActionScript.
     * Unlike the setters, a null element is passed on as a null key rather than aborting.
     */
    public class EnhanceFREGetConfigVariable implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String key = null;

                if (freObjects[0] != null) {
                    key = freObjects[0].getAsString();
                }
                fre = FREObject.newObject(FglEnhancePlus.getConfigVariable(key));

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetConfigVariable:" + e.toString(),e);
                e.printStackTrace();
            }

            return fre;
        }
    }

    /**
     * Takes no arguments and wraps the market value reported by FglEnhancePlus.
     */
    public class EnhanceFREGetMarket implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                fre = FREObject.newObject(FglEnhancePlus.getMarket());

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetMarket:" + e.toString(),e);
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Takes no arguments and wraps the version code reported by FglEnhancePlus.
     */
    public class EnhanceFREGetAppVersionCode implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                fre = FREObject.newObject(FglEnhancePlus.getAppVersionCode());

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetAppVersionCode:" + e.toString(),e);
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Takes no arguments and wraps the version name reported by FglEnhancePlus.
     */
    public class EnhanceFREGetAppVersionName implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                fre = FREObject.newObject(FglEnhancePlus.getAppVersionName());

            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREGetAppVersionName:" + e.toString(),e);
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Needs a tag and a message string. A null or missing element throws, and the failure is
     * logged with its stack trace through Log.e only.
     */
    public class EnhanceFRELogMessage implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {

            try {
                String tag = freObjects[0].getAsString();
                String message = freObjects[1].getAsString();
                FglEnhancePlus.logMessage(tag, message);

            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFRELogMessage:" + e.toString(), e);
            }
            return null;
        }
    }

    /**
     * Each argument is read in its own try block, so a missing or unreadable element leaves only
     * that value null instead of aborting the whole call.
     */
    public class EnhanceFRELogEvent implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            // All three start as null, which is how the checks below tell whether an argument was
            // supplied.
            String eventName = null;
            String param1 = null;
            String param2 = null;

            // An empty array throws ArrayIndexOutOfBoundsException here, which is swallowed, so
            // eventName stays null.
            try {
                eventName = freObjects[0].getAsString();
            } catch (Exception e) {
            }
            try {
                param1 = freObjects[1].getAsString();
            } catch (Exception e) {
            }
            try {
                param2 = freObjects[2].getAsString();
            } catch (Exception e) {
            }

            // Traced cases: ("level_up") calls logEvent(name). ("buy","gold","10") calls the
            // three-argument form. ("buy","gold") calls the three-argument form with param2 null.
            // ("buy",null,"10") calls logEvent(name), so "10" is dropped. A missing or null name
            // logs nothing.
            if( eventName != null) {

                try {
                    Log.d(TAG, "logEvent");

                    // param2 is only forwarded when param1 is present; it is never checked for
                    // null itself.
                    if (param1 != null) {
                        Enhance.logEvent(eventName,param1,param2);

                    } else{
                        Enhance.logEvent(eventName);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "exception in EnhanceFREShowInterstitialAd:" + e.toString());
                }
            }
            return null;
        }
    }

    /**
     * Needs one placement string and returns null. Nothing reports back to ActionScript when the
     * offerwall closes.
     */
    public class EnhanceFREShowOfferwall implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String placement = freObjects[0].getAsString();
                Log.d(TAG, "showOfferwall");

                Enhance.showOfferwall(placement);

            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREShowOfferwall:" + e.toString());
            }
            return null;
        }
    }

    /**
     * Needs one placement string and wraps the readiness flag from Enhance. It returns null if the
     * argument is missing or the call throws.
     */
    public class EnhanceFREIsOfferwallReady implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String placement = freObjects[0].getAsString();
                fre = FREObject.newObject(Enhance.isOfferwallReady(placement));
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsOfferwallReady:" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Needs one placement string and returns null. Exceptions are logged without a stack trace.
     */
    public class EnhanceFREShowSpecialOffer implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String placement = freObjects[0].getAsString();
                Log.d(TAG, "showSpecialOffer");
                Enhance.showSpecialOffer(placement);

            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREShowSpecialOffer:" + e.toString());
            }
            return null;
        }
    }

    /**
     * Needs one placement string and wraps the special offer readiness flag. It returns null on
     * any exception.
     */
    public class EnhanceFREIsSpecialOfferReady implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String placement = freObjects[0].getAsString();
                fre = FREObject.newObject(Enhance.isSpecialOfferReady(placement));
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsSpecialOfferReady:" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Takes no arguments; the hide call goes straight to Enhance, and errors are only logged.
     */
    public class EnhanceFREHideBannerAd implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                Log.d(TAG, "hideBannerAd");
                Enhance.hideBannerAd();
            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREHideBannerAd:" + e.toString());
            }
            return null;
        }
    }

    /**
     * Needs five elements: a placement string, then four integers passed in the same order to
     * FglEnhance.showBannerAdWithRect. All of them are read before the call, so one missing or
     * non-integer element means no banner is requested.
     */
    public class EnhanceFREShowBannerAdWithRect implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                Log.d(TAG, "showBannerAdWithRect");
                FglEnhance.showBannerAdWithRect(freObjects[0].getAsString(), freObjects[1].getAsInt(),
                        freObjects[2].getAsInt(), freObjects[3].getAsInt(), freObjects[4].getAsInt());
            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREShowBannerAdWithRect:" + e.toString());
            }
            return null;
        }
    }

    /**
     * Needs a placement and a position string. Only two positions are produced, with TOP as the
     * fallback.
     */
    public class EnhanceFREShowBannerAdWithPosition implements FREFunction {
        @SuppressLint("DefaultLocale")
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String placement = freObjects[0].getAsString();
                // toUpperCase uses the default locale, which is why the DefaultLocale lint warning
                // is suppressed. A null position throws here, and no banner is shown.
                String position = freObjects[1].getAsString().toUpperCase();
                Log.d(TAG, "showBannerAdWithPosition");
                // Examples: "bottom" and "Bottom" become BOTTOM, while "top", "center" or an empty
                // string all give TOP.
                Enhance.Position pos = Enhance.Position.TOP;
                if (position.equals("BOTTOM")) {
                    pos = Enhance.Position.BOTTOM;
                }

                Enhance.showBannerAdWithPosition(placement, pos);
            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREShowBannerAdWithPosition:" + e.toString());
            }
            return null;
        }
    }

    /**
     * Needs one placement string and wraps the banner readiness flag from Enhance. It returns null
     * on any exception.
     */
    public class EnhanceFREIsBannerAdReady implements FREFunction {
        @SuppressLint("DefaultLocale")
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String placement = freObjects[0].getAsString();
                fre = FREObject.newObject(Enhance.isBannerAdReady(placement));
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsBannerAdReady:" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Needs one placement string and returns null at once. The reward outcome is sent later as one
     * of four events: coins, item, declined or unavailable.
     */
    public class EnhanceFREShowRewardedAd implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String placement = freObjects[0].getAsString();
                Log.d(TAG, "showRewardedAd");
                // The callback is the first argument and the placement the second, which is the
                // reverse of the argument order used on the ActionScript side.
                Enhance.showRewardedAd(new Enhance.RewardCallback () {
                    @Override
                    public void onRewardGranted(int amt, Enhance.RewardType type) {
                        // forward the granted reward to the ActionScript side
                        Log.i(TAG, "onRewardGranted");
                        // For example, a COINS grant of 50 sends onCoinsRewardGranted with payload
                        // "50". Any other reward type sends onItemRewardGranted with an empty
                        // payload, so its amount is not passed on.
                        if (type == Enhance.RewardType.COINS) {
                            dispatchStatusEventAsync("onCoinsRewardGranted", Integer.toString(amt));
                        } else{
                            dispatchStatusEventAsync("onItemRewardGranted", "");
                        }
                    }

                    @Override
                    public void onRewardDeclined() {
                        Log.i(TAG, "onRewardDeclined");
                        dispatchStatusEventAsync("onRewardDeclined", "");
                    }

                    @Override
                    public void onRewardUnavailable() {
                        Log.i(TAG, "onRewardUnavailable");
                        dispatchStatusEventAsync("onRewardUnavailable", "");
                    }
                },placement);

            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREShowRewardedAd:" + e.toString());
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Needs one placement string and wraps the rewarded ad readiness flag. It returns null on any
     * exception.
     */
    public class EnhanceFREIsRewardedAdReady implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;
            try {
                String placement = freObjects[0].getAsString();
                fre = FREObject.newObject(Enhance.isRewardedAdReady(placement));
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsRewardedAdReady:" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Needs one placement string and returns null. onInterstitialCompleted is only dispatched by
     * the listener that requestInterstitialEvents installs, so without that call no completion
     * event reaches ActionScript.
     */
    public class EnhanceFREShowInterstitialAd implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                String placement = freObjects[0].getAsString();
                Log.d(TAG, "showInterstitialAd");

                Enhance.showInterstitialAd(placement);
            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFREShowInterstitialAd:" + e.toString());
            }
            return null;
        }
    }

    /**
     * Needs one placement string and wraps the interstitial readiness flag from Enhance. It
     * returns null on any exception.
     */
    public class EnhanceFREIsInterstitialReady implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject fre = null;

            try {
                String placement = freObjects[0].getAsString();
                fre = FREObject.newObject(Enhance.isInterstitialReady(placement));
            } catch (Exception e) {
                Log.e(TAG, "Exception in EnhanceFREIsInterstitialAdReady:" + e.toString());
                e.printStackTrace();
            }
            return fre;
        }
    }

    /**
     * Installs the listener for received currency and returns null. Each grant is sent as
     * onCurrencyReceived with the amount as a decimal string, for example 25 becomes "25".
     */
    public class EnhanceFRESetCurrencyCallback implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {

            try {
                Log.d(TAG, "setCurrencyCallback");
                Enhance.setReceivedCurrencyCallback(new Enhance.CurrencyCallback(){
                    @Override
                    public void onCurrencyGranted(int amount) {
                        // forward the received currency to the ActionScript side
                        dispatchStatusEventAsync("onCurrencyReceived", Integer.toString(amount));
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFRESetCurrencyCallback:" + e.toString());
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Installs the listener that reports finished interstitials as onInterstitialCompleted with an
     * empty payload. It should be called before showInterstitialAd if ActionScript needs
     * completion events.
     */
    public class EnhanceFRERequestInterstitialEvents implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {

            try {
                Log.d(TAG, "requestInterstitialEvents");
                FglEnhance.setInterstitialCallback(new FglEnhance.InterstitialCallback(){
                    @Override
                    public void onInterstitialCompleted() {
                        dispatchStatusEventAsync("onInterstitialCompleted", "");
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "exception in EnhanceFRERequestInterstitialEvents:" + e.toString());
                e.printStackTrace();
            }
            return null;
        }
    }
}
