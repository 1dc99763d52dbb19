/*
 * Stand-in for the Vungle SDK, which is not to be had here. After init it caches one ad and
 * reports it playable on the main looper. Playing reports the start, then the end when the ad has
 * played, and caches the next one. While the activity is paused the ad holds: it ends only after
 * the activity resumes.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VunglePub {
    private static final VunglePub s_instance = new VunglePub();

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final AdConfig m_globalAdConfig = new AdConfig();
    private EventListener[] m_listeners = {};
    private boolean m_playable;
    private boolean m_playing;

    private final Runnable m_cache = new Runnable() {
        @Override
        public void run() {
            m_playable = true;
            for (EventListener listener : m_listeners) {
                listener.onAdPlayableChanged(true);
            }
        }
    };

    private final Runnable m_end = new Runnable() {
        @Override
        public void run() {
            m_playing = false;
            for (EventListener listener : m_listeners) {
                listener.onAdEnd(true, false);
            }
            m_handler.post(m_cache);
        }
    };

    public static VunglePub getInstance() {
        return s_instance;
    }

    public void init(Context context, String appId) {
        m_playable = false;
        m_playing = false;
        m_handler.removeCallbacks(m_end);
        m_handler.post(m_cache);
    }

    public void setEventListeners(EventListener... listeners) {
        m_listeners = listeners;
    }

    public AdConfig getGlobalAdConfig() {
        return m_globalAdConfig;
    }

    public boolean isAdPlayable() {
        return m_playable;
    }

    public void playAd(AdConfig config) {
        if (!m_playable) {
            for (EventListener listener : m_listeners) {
                listener.onAdUnavailable("no ad is cached");
            }
            return;
        }
        Log.d("VunglePub", "playAd: " + config);
        m_playable = false;
        m_playing = true;
        for (EventListener listener : m_listeners) {
            listener.onAdStart();
        }
        m_handler.post(m_end);
    }

    public void onPause() {
        m_handler.removeCallbacks(m_end);
    }

    public void onResume() {
        if (m_playing) {
            m_handler.post(m_end);
        }
    }
}
