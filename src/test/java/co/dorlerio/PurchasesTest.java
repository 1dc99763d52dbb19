/*
 * Checks purchases through the bridge against BillingService. A product not marked paid fails to
 * buy, is not owned, and fails to consume and to restore. Display price, title and description
 * come from metadata keyed by product id, or else from the default given. A product marked paid is
 * owned once until it is consumed. Outcomes are read from the status events, in order.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.billing.BillingService;

/**
 * The store keeps its state for the whole run, so each test buys a product of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest extends AirTestBase {

    @Test
    public void anUnpaidPurchaseFailsAndOwnsNothing() throws Exception {
        start();

        assertEquals("true", call("isPurchasingSupported").toString());
        call("attemptPurchase", "unpaid_coins");
        assertEquals("false", call("isPurchaseItemOwned", "unpaid_coins").toString());
        assertEquals("0", call("getOwnedPurchaseItemCount", "unpaid_coins").toString());
        call("consumePurchase", "unpaid_coins");
        // With nothing owned the restore fails as well, which gives the third expected event.
        call("manuallyRestorePurchases");

        assertEquals(List.of("onPurchaseFailed", "onConsumeFailed", "onManualRestoreFailed"), events);
    }

    @Test
    public void theDisplayDetailsAreTheStoresOrTheDefaultGiven() throws Exception {
        // Each display detail is keyed by product id and field name, here gems with price, title
        // and description.
        start("standin.billing.gems.price", "$1.99", "standin.billing.gems.title", "Gems",
                "standin.billing.gems.description", "A bag of gems");

        assertEquals("$1.99", call("getPurchaseDisplayPrice", "gems", "$0.99").toString());
        assertEquals("Gems", call("getPurchaseDisplayTitle", "gems", "Item").toString());
        assertEquals("A bag of gems", call("getPurchaseDisplayDescription", "gems", "An item").toString());
        // A product with no metadata gets the second argument back unchanged, for all three
        // details.
        assertEquals("$0.99", call("getPurchaseDisplayPrice", "unknown", "$0.99").toString());
        assertEquals("Item", call("getPurchaseDisplayTitle", "unknown", "Item").toString());
        assertEquals("An item", call("getPurchaseDisplayDescription", "unknown", "An item").toString());
    }

    @Test
    public void aPurchaseThatTheTestMarksPaidIsOwnedUntilConsumed() throws Exception {
        start();
        // The product is marked paid before the attempt; without this the test would follow the
        // unpaid flow above.
        BillingService.markPaid("paid_coins");

        call("attemptPurchase", "paid_coins");
        assertEquals("true", call("isPurchaseItemOwned", "paid_coins").toString());
        assertEquals("1", call("getOwnedPurchaseItemCount", "paid_coins").toString());
        call("manuallyRestorePurchases");
        call("consumePurchase", "paid_coins");
        // Consuming brings the owned count from 1 back to 0.
        assertEquals("0", call("getOwnedPurchaseItemCount", "paid_coins").toString());

        assertEquals(List.of("onPurchaseSuccess", "onManualRestoreSuccess", "onConsumeSuccess"), events);
    }
}
