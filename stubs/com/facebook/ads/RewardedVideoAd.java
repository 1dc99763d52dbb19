/*
 * Stand-in for the Facebook Audience Network SDK's rewarded video, which is not to be had here.
 * It loads when asked, and shows over the activity it was made with, in the full-screen layout
 * that c_2 chooses: a placeholder video, a progress bar and a close button. The video completes
 * after VIDEO_LENGTH_MILLIS unless the user closes it first; closing reports the close.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.internal.adapters.i;
import com.facebook.ads.internal.h.f;
import com.facebook.ads.internal.k.an;
import com.facebook.ads.internal.view.c.b.q;
import com.facebook.ads.internal.view.component.a.b;
import com.facebook.ads.internal.view.component.a.c_2;

public class RewardedVideoAd implements Ad {
    public static final long VIDEO_LENGTH_MILLIS = 15000;
    /** The placeholder video's size, in pixels: a landscape video. */
    static final int VIDEO_WIDTH = 1280;
    static final int VIDEO_HEIGHT = 720;

    private final Context m_context;
    private final String m_placementId;
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener m_listener;
    private boolean m_loaded;

    private final Runnable m_complete = new Runnable() {
        @Override
        public void run() {
            m_listener.onRewardedVideoCompleted();
        }
    };

    public RewardedVideoAd(Context context, String placementId) {
        m_context = context;
        m_placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        m_listener = listener;
    }

    public void loadAd() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                m_loaded = true;
                m_listener.onAdLoaded(RewardedVideoAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return m_loaded;
    }

    public boolean show() {
        if (!m_loaded) {
            return false;
        }
        m_loaded = false;
        Activity activity = (Activity) m_context;

        View video = new View(activity);
        video.setBackgroundColor(Color.DKGRAY);
        an.a(video);
        q progressBar = new q(activity);
        TextView closeButton = new TextView(activity);
        closeButton.setText("Close");
        closeButton.setTextSize(11);
        closeButton.setTextColor(Color.BLACK);
        closeButton.setBackgroundColor(Color.LTGRAY);
        closeButton.setGravity(Gravity.CENTER);
        i adInfo = new i(0xFF1877F2, "Rewarded video", "Watch to the end for your reward (" + m_placementId + ")", "Learn more");

        final b layout = c_2.a(activity, new f(), new com.facebook.ads.internal.view.d.a(), video, adInfo, adInfo, 0,
                activity.getResources().getConfiguration().orientation, VIDEO_WIDTH, VIDEO_HEIGHT, progressBar, closeButton);
        // The video takes its height from its ratio where the layout sizes it.
        layout.a(null, null, null, null, null, VIDEO_HEIGHT / (double) VIDEO_WIDTH);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_handler.removeCallbacks(m_complete);
                ((ViewGroup) layout.getParent()).removeView(layout);
                m_listener.onRewardedVideoClosed();
            }
        });
        activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_listener.onLoggingImpression(this);
        m_handler.postDelayed(m_complete, VIDEO_LENGTH_MILLIS);
        return true;
    }
}
