/*
 * Checks the special offer and the offerwall through the bridge. With a currency amount in the
 * metadata both report ready, the special offer shows a view with its text, and clicking the
 * offerwall's offer pays that amount as an onCurrencyReceived event. Without the amount neither is
 * ready, showing adds no view, and no event arrives. Views are found by their text anywhere under
 * the activity's window.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.offers.StandInOfferNetwork;

@RunWith(RobolectricTestRunner.class)
public class OffersTest extends AirTestBase {

    /**
     * Collects every view under the decor view whose text contains the given text, ignoring case
     * as FIND_VIEWS_WITH_TEXT does, so "offer" also matches "Special offer".
     */
    private ArrayList<View> viewsShowing(String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    @Test
    public void theSpecialOfferShowsAndTheOfferwallPaysTheAmountGiven() throws Exception {
        // The amount 25 set here is the one the currency event below carries.
        start(StandInOfferNetwork.CURRENCY_AMOUNT_KEY, "25");
        call("setCurrencyCallback");

        assertEquals("true", call("isSpecialOfferReady", "default").toString());
        call("showSpecialOffer", "default");
        assertEquals(1, viewsShowing("Special offer").size());

        assertEquals("true", call("isOfferwallReady", "default").toString());
        call("showOfferwall", "default");
        viewsShowing("Complete this offer").get(0).performClick();
        // idle lets the click's payout reach events before the check.
        idle();

        assertEquals(List.of("onCurrencyReceived 25"), events);
    }

    @Test
    public void withoutTheCurrencyAmountNeitherIsReadyAndShowingDoesNothing() throws Exception {
        start();
        call("setCurrencyCallback");

        assertEquals("false", call("isSpecialOfferReady", "default").toString());
        assertEquals("false", call("isOfferwallReady", "default").toString());
        call("showSpecialOffer", "default");
        call("showOfferwall", "default");

        // "offer" matches the text of both views, so zero means neither was shown.
        assertEquals(0, viewsShowing("offer").size());
        assertEquals(List.of(), events);
    }
}
