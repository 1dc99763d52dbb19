/*
 * Checks interstitial and banner ads through the bridge. A Vungle interstitial completes with
 * onInterstitialCompleted, and a Vungle rewarded show reports only the reward. A Kidoz banner is
 * placed at the top, at the bottom or in a given rect of the activity's content view, and removed
 * when hidden. Without the networks' metadata nothing is ready, shown or reported. Banner
 * placement is read back from the banner view's FrameLayout parameters.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kidoz.sdk.api.KidozBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndBannerTest extends AirTestBase {
    /**
     * Metadata pairs that give Vungle an app id and enable both interstitials and rewarded ads,
     * shared by the two Vungle tests.
     */
    private static final Object[] VUNGLE = {"fgl.vungle.app_id", "app", "fgl.vungle.interstitials_enable", true, "fgl.vungle.rewarded_enable", true};

    /**
     * Returns the one KidozBannerView among the content view's direct children, or null; a second
     * one fails the test, so showing again must reposition the banner rather than add another.
     */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof KidozBannerView) {
                assertNull("one banner at most", banner);
                banner = content.getChildAt(i);
            }
        }
        return banner;
    }

    @Test
    public void aVungleInterstitialShowsAndItsCloseReachesTheInterstitialEvents() throws Exception {
        start(VUNGLE);
        // Interstitial events are requested before showing, so the close can reach events.
        call("requestInterstitialEvents");

        assertEquals("true", call("isInterstitialReady", "default").toString());
        call("showInterstitialAd", "default");

        assertEquals(List.of("onInterstitialCompleted"), events);
    }

    @Test
    public void aRewardedShowOnVungleIsNotTakenForAnInterstitial() throws Exception {
        start(VUNGLE);
        call("requestInterstitialEvents");

        // Both placements are enabled on the same network, so this checks that the rewarded
        // completion is not also reported as an interstitial completion.
        call("showRewardedAd", "neutral");

        assertEquals(List.of("onItemRewardGranted"), events);
    }

    @Test
    public void theKidozBannerShowsAtTheTopAtTheBottomAndInARectUntilHidden() throws Exception {
        start("fgl.kidoz.publisher_id", "5", "fgl.kidoz.security_token", "token", "fgl.kidoz.banner_enable", true);
        assertEquals("true", call("isBannerAdReady", "default").toString());

        call("showBannerAdWithPosition", "default", "top");
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        // The position is given as "Bottom" with a capital letter and still maps to
        // Gravity.BOTTOM.
        call("showBannerAdWithPosition", "default", "Bottom");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        // The four numbers are x, y, width and height; they are read back as the left and top
        // margins and the layout width and height: 10, 20, 300 and 50.
        call("showBannerAdWithRect", "default", 10, 20, 300, 50);
        FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) banner().getLayoutParams();
        assertEquals(List.of(10, 20, 300, 50), List.of(rect.leftMargin, rect.topMargin, rect.width, rect.height));

        call("hideBannerAd");
        // Once hidden, no banner is left among the content view's children.
        assertNull(banner());
    }

    @Test
    public void withoutTheirMetadataNeitherIsReadyNorShows() throws Exception {
        start();
        call("requestInterstitialEvents");

        assertEquals("false", call("isInterstitialReady", "default").toString());
        assertEquals("false", call("isBannerAdReady", "default").toString());
        call("showInterstitialAd", "default");
        call("showBannerAdWithPosition", "default", "top");

        assertEquals(List.of(), events);
        assertNull(banner());
    }
}
