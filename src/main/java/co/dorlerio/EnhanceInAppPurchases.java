package co.dorlerio;

import standin.billing.BillingService;

/**
 * Purchases on the store: what the user owns and the products' details are the store's.
 */
public class EnhanceInAppPurchases {

    public interface PurchaseCallback {
        void onPurchaseSuccess();
        void onPurchaseFailed();
    }

    public interface ConsumeCallback {
        void onConsumeSuccess();
        void onConsumeFailed();
    }

    public interface RestoreCallback {
        void onRestoreSuccess();
        void onRestoreFailed();
    }

    public boolean isSupported() {
        return BillingService.isBillingSupported();
    }

    public void attemptPurchase(String productId, PurchaseCallback callback) {
        if (BillingService.purchase(productId)) {
            callback.onPurchaseSuccess();
        } else {
            callback.onPurchaseFailed();
        }
    }

    public void consume(String productId, ConsumeCallback callback) {
        if (BillingService.consume(productId)) {
            callback.onConsumeSuccess();
        } else {
            callback.onConsumeFailed();
        }
    }

    /**
     * The display getters answer from the store's details of the product, and with the default
     * that the caller gives when the store has none.
     */
    public String getDisplayPrice(String productId, String defaultPrice) {
        BillingService.Product product = BillingService.getProduct(productId);
        return product != null ? product.price : defaultPrice;
    }

    public String getDisplayTitle(String productId, String defaultTitle) {
        BillingService.Product product = BillingService.getProduct(productId);
        return product != null ? product.title : defaultTitle;
    }

    public String getDisplayDescription(String productId, String defaultDescription) {
        BillingService.Product product = BillingService.getProduct(productId);
        return product != null ? product.description : defaultDescription;
    }

    public boolean isItemOwned(String productId) {
        return getOwnedItemCount(productId) > 0;
    }

    public int getOwnedItemCount(String productId) {
        return BillingService.getOwnedCount(productId);
    }

    /**
     * Succeeds when the store has purchases of this user to restore.
     */
    public void manuallyRestorePurchases(RestoreCallback callback) {
        if (BillingService.restorePurchases().isEmpty()) {
            callback.onRestoreFailed();
        } else {
            callback.onRestoreSuccess();
        }
    }
}
