/*
 * Stand-in for the Kidoz SDK, which is not to be had here: its initialization, which reports
 * success on the main looper, or an error when the publisher's credentials are empty.
 */
package com.kidoz.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kidoz.sdk.api.interfaces.SDKEventListener;

public class KidozSDK {
    private static SDKEventListener s_listener;

    public static void setSDKListener(SDKEventListener listener) {
        s_listener = listener;
    }

    public static void initialize(Activity activity, final String publisherId, final String securityToken) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (publisherId.isEmpty() || securityToken.isEmpty()) {
                    s_listener.onInitError("publisher id and security token are required");
                } else {
                    s_listener.onInitSuccess();
                }
            }
        });
    }
}
