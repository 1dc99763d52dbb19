/*
 * Checks startup and metadata reading. start yields a table of 39 bridge functions, and the core
 * reports itself enhanced. Metadata reads back as text whatever type it was stored with. A boolean
 * read is true for both a true value and the text "true", and false for other text.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sysafen.enhance.Enhance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AirTestBase {

    @Test
    public void theStartGivesTheFunctionTableAndStartsTheCore() throws Exception {
        start();

        assertEquals(39, functions.size());
        assertEquals("true", call("isEnhanced").toString());
    }

    @Test
    public void metadataIsReadAsTextWhateverTypeItHas() throws Exception {
        // The app id is text, one flag is a boolean and the other is the text "true", so each
        // stored type is covered.
        start("fgl.vungle.app_id", "12345", "fgl.vungle.rewarded_enable", true, "fgl.kidoz.banner_enable", "true");

        assertEquals("12345", Enhance.getStringMetadata("fgl.vungle.app_id"));
        // An absent key gives null.
        assertNull(Enhance.getStringMetadata("fgl.vungle.absent"));
        assertEquals(true, Enhance.getBooleanMetadata("fgl.vungle.rewarded_enable"));
        assertEquals(true, Enhance.getBooleanMetadata("fgl.kidoz.banner_enable"));
        // Text other than "true", here "12345", reads as false.
        assertFalse(Enhance.getBooleanMetadata("fgl.vungle.app_id"));
    }
}
