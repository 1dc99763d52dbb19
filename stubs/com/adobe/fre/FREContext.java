/*
 * Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): an extension context. The
 * runtime side (the host) gives the activity that hosts the AIR app and receives the status
 * events, which arrive asynchronously on the main looper as the runtime's event loop runs.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext {
    /** The runtime side that receives the status events a context dispatches. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private static Activity s_activity;
    private static StatusEventListener s_listener;

    /** Runtime side: the activity that hosts the AIR app and where status events go. */
    public static void setRuntime(Activity activity, StatusEventListener listener) {
        s_activity = activity;
        s_listener = listener;
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return s_activity;
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        final StatusEventListener listener = s_listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatusEvent(code, level);
                }
            }
        });
    }
}
