/*
 * Runs one test per network entry. Each run starts with only that entry's metadata and checks that
 * the neutral rewarded ad is ready, shows, reports onItemRewardGranted, and names the expected SDK
 * id as the source of the last reward.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;

import com.facebook.ads.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Each of the five networks, enabled by its own metadata alone, shows a rewarded ad through the
 * bridge.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RewardedNetworksTest extends AirTestBase {

    /**
     * The name pattern "{0}" labels each run by its SDK id, so the two HeyZap entries share a
     * label.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> networks() {
        // The mediation entry uses its own key prefix but is expected to report the same id,
        // heyzap.
        return Arrays.asList(new Object[][] {
            {"facebook", new Object[] {"fgl.facebook.rewarded_enable", true, "fgl.facebook.rewarded.placement_id", "placement"}},
            {"heyzap", new Object[] {"fgl.heyzap.publisher_key", "key", "fgl.heyzap.rewarded_enable", true}},
            {"heyzap", new Object[] {"fgl.heyzap_mediation.publisher_key", "key", "fgl.heyzap_mediation.rewarded_enable", true}},
            {"kidoz", new Object[] {"fgl.kidoz.publisher_id", "5", "fgl.kidoz.security_token", "token", "fgl.kidoz.rewarded.enabled", true}},
            {"vungle", new Object[] {"fgl.vungle.app_id", "app", "fgl.vungle.rewarded_enable", true}},
        });
    }

    private final String sdkId;
    private final Object[] metadata;

    /**
     * The runner passes each row's two values to this constructor in order.
     */
    public RewardedNetworksTest(String sdkId, Object[] metadata) {
        this.sdkId = sdkId;
        this.metadata = metadata;
    }

    @Test
    public void theNetworkShowsARewardedAd() throws Exception {
        start(metadata);

        assertEquals("true", call("isRewardedAdReady", "neutral").toString());
        call("showRewardedAd", "neutral");
        // Every network waits the same video length, which lets the ad play to the end and the
        // grant arrive.
        idleFor(RewardedVideoAd.VIDEO_LENGTH_MILLIS);

        assertEquals(List.of("onItemRewardGranted"), events);
        // The id of the network that paid the last reward must match this entry's first value.
        assertEquals(sdkId, call("getSdkIdForLastReward").toString());
    }
}
