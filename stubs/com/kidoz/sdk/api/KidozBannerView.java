/*
 * Stand-in for a Kidoz banner, which is not to be had here: a placeholder banner view that loads
 * when asked and reports ready on the main looper.
 */
package com.kidoz.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class KidozBannerView extends TextView {

    public interface Listener {
        void onBannerReady();
    }

    private Listener m_listener;

    public KidozBannerView(Context context) {
        super(context);
        setText("Kidoz banner");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF6A1B9A);
        setGravity(Gravity.CENTER);
        setMinHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(Listener listener) {
        m_listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_listener.onBannerReady();
            }
        });
    }
}
