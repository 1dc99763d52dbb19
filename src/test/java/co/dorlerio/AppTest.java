/*
 * Checks through the bridge's named functions that analytics calls reach the Android log, that the
 * app version, version code and market come from the host package and metadata, that the app
 * config is the metadata under the fgl.config. prefix, and that an SDK value reaches only the SDK
 * whose id it names. Each test passes metadata to start as key/value pairs and invokes functions
 * by name with call. It reads results by their toString, or from the status events collected in
 * events.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics, the app's facts and config, and SDK values.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends AirTestBase {

    /**
     * Scans every log entry Robolectric captured under the tag for a message equal to the given
     * one; a prefix does not count, so "logEvent: level" would not match "logEvent: level_end
     * level 3".
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsMessagesAndScreensReachTheLog() throws Exception {
        start();

        call("logEvent", "level_start");
        // The extra arguments are a key and a value, and the assertion below expects them after
        // the event name, separated by single spaces.
        call("logEvent", "level_end", "level", "3");
        // logMessage takes the tag first and the message second, so the entry is looked for under
        // "game", not under enhance.connector.
        call("logMessage", "game", "boss defeated");
        call("setCurrentScreen", "shop");

        assertTrue(logged("enhance.connector", "logEvent: level_start"));
        assertTrue(logged("enhance.connector", "logEvent: level_end level 3"));
        assertTrue(logged("game", "boss defeated"));
        assertTrue(logged("enhance.connector", "setCurrentScreen: shop"));
    }

    @Test
    public void theAppsVersionAndMarketAreTheHostApps() throws Exception {
        // The host package's info is edited before start, so these values are in place whenever
        // the bridge reads them.
        PackageInfo info = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("co.dorlerio");
        info.versionName = "2.1";
        info.versionCode = 21;
        start("fgl.market", "google");

        assertEquals("2.1", call("getAppVersionName").toString());
        // The version code comes back as text, so 21 is compared as "21".
        assertEquals("21", call("getAppVersionCode").toString());
        assertEquals("google", call("getMarket").toString());
    }

    @Test
    public void theAppConfigIsTheMetadataUnderItsPrefix() throws Exception {
        // Two keys carry the fgl.config. prefix and one does not; the prefix is stripped, so color
        // and lives become the variable names, and the count of 2 checks that fgl.market is left
        // out.
        start("fgl.config.color", "red", "fgl.config.lives", "3", "fgl.market", "google");

        call("requestAppConfig");

        assertEquals(1, events.size());
        // The config arrives as one status event: the code name, a space, then the variables as a
        // JSON object, which is parsed from the remainder.
        assertTrue(events.get(0).startsWith("onAppConfigReceived "));
        JSONObject variables = new JSONObject(events.get(0).substring("onAppConfigReceived ".length()));
        assertEquals(2, variables.length());
        assertEquals("red", variables.getString("color"));
        assertEquals("3", variables.getString("lives"));
        assertEquals("red", call("getConfigVariable", "color").toString());
        // A key outside the prefix yields a result whose text is "null", not the market metadata.
        assertEquals("null", call("getConfigVariable", "market").toString());
    }

    /**
     * Records each key and value it receives as key=value, so the test can tell which instance got
     * a setSdkValue call.
     */
    static class ValueSdk extends Sdk {
        final String id;
        final List<String> values = new ArrayList<String>();

        ValueSdk(String id) {
            this.id = id;
        }

        public boolean autoEnable() {
            return true;
        }

        public String getSdkId() {
            return id;
        }

        public String getSdkName() {
            return id;
        }

        public String getSdkType() {
            return "test";
        }

        public String getSdkVersion() {
            return "1";
        }

        @Override
        public void setValue(String key, String value) {
            values.add(key + "=" + value);
        }
    }

    @Test
    public void anSdkValueReachesTheSdkItNames() throws Exception {
        start();
        ValueSdk named = new ValueSdk("named");
        ValueSdk other = new ValueSdk("other");
        // Both are enabled, so other's list stays empty only because its id does not match.
        named.enable();
        other.enable();

        call("setSdkValue", "named", "user_id", "42");

        assertEquals(List.of("user_id=42"), named.values);
        assertEquals(List.of(), other.values);
    }
}
