/*
 * Banner adapter over the shared Kidoz set-up. The constructor checks metadata and CommonKidoz,
 * then registers m_sdkListener. It calls initialize at once if Kidoz is already initialized;
 * otherwise initialize runs when the listener hears onSdkInitComplete. initialize creates one
 * KidozBannerView for the foreground activity and loads it, and onBannerReady makes the banner
 * available. Both public showAd overloads build FrameLayout parameters and funnel into the private
 * showAd, which re-adds the banner on the UI thread; hideAd detaches it there.
 */
package com.sysafen.thirdparty.overlay;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.kidoz.sdk.api.KidozBannerView;

// kidoz 0.8.3.2
public class OverlayKidoz extends OverlayAdSdk {
    /**
     * Created once by initialize and reused for every show; it stays null until then, which hideAd
     * checks.
     */
    private KidozBannerView m_banner;

    /**
     * Runs initialize() once the shared Kidoz setup reports completion, as in RewardedKidoz.
     */
    private CommonKidoz.SdkListener m_sdkListener = new CommonKidoz.SdkListener()
    {
        @Override
        public void onSdkInitComplete() {
            initialize();
        }
    };
    /**
     * Set once the listener is registered; initialize does nothing while it is false.
     */
    boolean m_isConfigured;
    /**
     * Guards initialize, so the constructor's direct call and the listener callback cannot both
     * build a banner.
     */
    boolean m_initialized;
    /**
     * Raised by onBannerReady and never cleared, so a banner that was ready once stays available.
     */
    boolean m_isReady;

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    public OverlayKidoz()
    {
        // If any check fails, m_isConfigured stays false, so isAvailable stays false and no banner
        // is ever built.
        if(OverlayAdSdk.getBooleanMetadata("fgl.kidoz.banner_enable") && CommonKidoz.getInstance() != null && CommonKidoz.getInstance().isConfigured()){
            try{
                CommonKidoz.getInstance().setOverlayListener(m_sdkListener);
                logDebug("configured");
                m_isConfigured = true;
                // Covers the case where Kidoz is already initialized; otherwise initialize waits
                // for onSdkInitComplete.
                if(CommonKidoz.getInstance().isInitialized()){
                    initialize();
                }
            }catch(Exception exception){
                logDebug("exception configuring Kidoz: " + exception.toString());
                exception.printStackTrace();
            }catch(Error error){
                logDebug("error configuring Kidoz: " + error.toString());
                error.printStackTrace();
            }
        }else{
            logDebug("banner not configured");
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getSdkId()
    {
        return CommonKidoz.SDK_ID;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getSdkName()
    {
        return CommonKidoz.SDK_NAME;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String getSdkVersion()
    {
        return CommonKidoz.SDK_VERSION;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean isAvailable(String placement)
    {
        // The placement is not consulted; the private showAd passes null here.
        return m_isConfigured && m_initialized && m_isReady;
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void showAd(String placement, Position position)
    {
        // The banner spans the width of the activity along the chosen edge.
        showAd(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                position == Position.BOTTOM ? Gravity.BOTTOM : Gravity.TOP));
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void showAd(String placement, int x, int y, int width, int height)
    {
        // Example: x=10, y=20, width=320, height=50 places a 320 by 50 banner whose top-left
        // corner sits 10 px from the left and 20 px from the top of the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        showAd(params);
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private void showAd(final FrameLayout.LayoutParams params)
    {
        final Activity activity = Enhance.getForegroundActivity();
        // Checked on the calling thread before posting; because availability requires
        // initialization, m_banner is non-null inside the runnable.
        if(isAvailable(null) && activity != null) {
            logDebug("banner: show");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A banner already shown moves to the new place.
                        removeBanner();
                        // Adding a view that still has a parent throws IllegalStateException,
                        // which is why removeBanner must run first.
                        activity.addContentView(m_banner, params);
                    } catch (Exception e) {
                        logError("exception in Kidoz", e);
                    } catch (Error e) {
                        logError("error in Kidoz", e);
                    }
                }
            });
        }else{
            logDebug("no banner is currently available");
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void hideAd()
    {
        final Activity activity = Enhance.getForegroundActivity();
        // With no banner built yet there is nothing to remove, and removeBanner would dereference
        // null.
        if(m_banner != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeBanner();
                }
            });
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private void removeBanner()
    {
        // Detaches the banner from whatever parent holds it; if it is not attached, nothing
        // changes, so hiding twice is harmless.
        ViewGroup parent = (ViewGroup) m_banner.getParent();
        if(parent != null){
            parent.removeView(m_banner);
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    private void initialize()
    {
        try {
            if (m_isConfigured && !m_initialized) {
                // Set before the work, so a throw below still marks initialization as done and it
                // is not retried.
                m_initialized = true;

                // The banner is bound to the activity that is in the foreground when
                // initialization runs.
                m_banner = new KidozBannerView(Enhance.getForegroundActivity());
                m_banner.setBannerListener(new KidozBannerView.Listener() {
                    @Override
                    public void onBannerReady() {
                        logDebug("[Banner] onBannerReady");
                        m_isReady = true;
                    }
                });
                // m_isReady stays false until the listener set above hears onBannerReady.
                m_banner.load();
            }
        }catch(Exception e){
            logError("exception in Kidoz", e);
        } catch(Error e){
            logError("error in Kidoz", e);
        }
    }
}
