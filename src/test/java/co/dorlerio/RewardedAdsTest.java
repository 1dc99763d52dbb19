/*
 * Checks rewarded ads across networks. With none configured the reward is unavailable. A Facebook
 * ad closed early is declined once, and the next ad is ready. A Facebook show with nothing loaded
 * answers unavailable once. HeyZap and Kidoz loads that failed offline become ready when
 * connectivity returns. A paused activity holds a Vungle reward until it resumes, and an expired
 * Facebook ad is fetched again only while an activity lives. Some tests use the bridge and status
 * events; others call an SDK from Enhance.getSdks directly and record its callbacks.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREObject;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.internal.view.component.a.d;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonFacebook;
import com.sysafen.thirdparty.rewarded.RewardedFacebook;
import com.sysafen.thirdparty.rewarded.RewardedHeyZap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest extends AirTestBase {
    /**
     * Metadata pairs that enable Facebook rewarded ads with a placement id, shared by three tests.
     */
    private static final Object[] FACEBOOK = {"fgl.facebook.rewarded_enable", true, "fgl.facebook.rewarded.placement_id", "placement"};

    /**
     * Counts entries under the Facebook SDK's log tag whose message ends in a colon, a space and
     * the given text; "x: onAdLoaded" counts, while a bare "onAdLoaded" does not.
     */
    private static int countFacebookLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("enhance.sdk.facebook")) {
            count += item.msg.endsWith(": " + message) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void withNoNetworkConfiguredTheRewardIsUnavailable() throws Exception {
        start();

        assertEquals("false", call("isRewardedAdReady", "neutral").toString());
        call("showRewardedAd", "neutral");

        assertEquals(List.of("onRewardUnavailable"), events);
    }

    @Test
    public void theFacebookAdShowsInItsLayoutAndClosingItEarlyDeclinesTheRewardOnce() throws Exception {
        start(FACEBOOK);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count before showing is the index at which the ad's layout is appended.
        int views = content.getChildCount();

        call("showRewardedAd", "neutral");
        View layout = content.getChildAt(views);
        assertTrue(layout instanceof d);
        ArrayList<View> close = new ArrayList<View>();
        layout.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        // Close is clicked and then the full video length is allowed to pass, so a grant that
        // comes later would also show in events.
        close.get(0).performClick();
        idleFor(RewardedVideoAd.VIDEO_LENGTH_MILLIS);

        // Closing detaches the layout from the content view.
        assertNull(layout.getParent());
        assertEquals(List.of("onRewardDeclined"), events);
        assertEquals("true", call("isRewardedAdReady", "neutral").toString());
    }

    /** A callback that records each outcome it hears. */
    private static RewardCallback recording(final List<String> outcomes) {
        return new RewardCallback() {
            public void onRewardGranted(int amount, RewardType type) {
                outcomes.add("granted");
            }

            public void onRewardDeclined() {
                outcomes.add("declined");
            }

            public void onRewardUnavailable() {
                outcomes.add("unavailable");
            }
        };
    }

    /** The device loses its connection, or gets it back with the connectivity broadcast. */
    private void setNetwork(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; only going online sends CONNECTIVITY_ACTION,
        // and idle runs the main looper so that registered receivers get it.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (connected) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
    }

    @Test
    public void aFacebookShowWithNoAdLoadedAnswersUnavailable() throws Exception {
        start(FACEBOOK);
        // The SDK is called directly rather than through the bridge, so its own callbacks can be
        // recorded.
        RewardedFacebook facebook = Enhance.getSdks(RewardedFacebook.class).get(0);
        List<String> outcomes = new ArrayList<String>();

        facebook.showRewardedAd(recording(outcomes), Placement.NEUTRAL);
        // Two shows with nothing loaded give a single unavailable, so the second show reports
        // nothing.
        facebook.showRewardedAd(recording(outcomes), Placement.NEUTRAL);

        assertEquals(List.of("unavailable"), outcomes);
    }

    @Test
    public void aHeyZapLoadThatFailedOfflineCannotShowAndIsFetchedAgainWhenTheNetworkComesBack() throws Exception {
        // The device goes offline before start, so the first HeyZap load fails.
        setNetwork(false);
        start("fgl.heyzap.publisher_key", "key", "fgl.heyzap.rewarded_enable", true);
        assertEquals("false", call("isRewardedAdReady", "neutral").toString());

        List<String> outcomes = new ArrayList<String>();
        // idle lets the show answer, and it answers unavailable because the load failed.
        Enhance.getSdks(RewardedHeyZap.class).get(0).showRewardedAd(recording(outcomes), Placement.NEUTRAL);
        idle();
        assertEquals(List.of("unavailable"), outcomes);

        // Reconnecting sends the broadcast, after which the ad is fetched and reports ready.
        setNetwork(true);
        assertEquals("true", call("isRewardedAdReady", "neutral").toString());
    }

    @Test
    public void aKidozLoadThatFailedOfflineIsRequestedAgainWhenTheNetworkComesBack() throws Exception {
        setNetwork(false);
        start("fgl.kidoz.publisher_id", "5", "fgl.kidoz.security_token", "token", "fgl.kidoz.rewarded.enabled", true);
        assertEquals("false", call("isRewardedAdReady", "neutral").toString());

        setNetwork(true);
        assertEquals("true", call("isRewardedAdReady", "neutral").toString());
    }

    @Test
    public void pausingTheActivityHoldsAVungleAdUntilItResumes() throws Exception {
        start("fgl.vungle.app_id", "app", "fgl.vungle.rewarded_enable", true);

        // Invoked straight through the function table, and the activity is paused before any idle,
        // so the show is still pending at the pause.
        functions.get("showRewardedAd").call(context, new FREObject[] {FREObject.newObject("neutral")});
        activityController.pause();
        idle();
        // No reward arrives while the activity is paused.
        assertEquals(List.of(), events);

        activityController.resume();
        idle();
        assertEquals(List.of("onItemRewardGranted"), events);
    }

    @Test
    public void anExpiredFacebookAdIsFetchedAgainUntilTheLastActivityIsDestroyed() throws Exception {
        start(FACEBOOK);
        // Waiting one default cache lifetime expires the first ad, which gives one invalidation
        // and a second onAdLoaded for the ad fetched again.
        idleFor(CommonFacebook.AdCacheInvalidator.DEFAULT_CACHE_VALID_TIME);
        assertEquals(1, countFacebookLogs("onAdCacheInvalidated"));
        assertEquals(2, countFacebookLogs("onAdLoaded"));

        activityController.pause().stop().destroy();
        // After the last activity is destroyed, a further full lifetime passes and the
        // invalidation count stays at 1.
        idleFor(CommonFacebook.AdCacheInvalidator.DEFAULT_CACHE_VALID_TIME);
        assertEquals(1, countFacebookLogs("onAdCacheInvalidated"));
    }
}
