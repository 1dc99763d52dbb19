/*
 * Stand-in for the app store's billing service, which is not to be had here. It takes the details
 * of its products from the app's metadata (standin.billing.<product>.price, .title and
 * .description) and holds what the user owns. It answers every purchase unpaid: only a test's own
 * call to markPaid lets one purchase of a product through.
 */
package standin.billing;

import com.sysafen.enhance.Enhance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingService {

    public static final class Product {
        public final String price;
        public final String title;
        public final String description;

        Product(String price, String title, String description) {
            this.price = price;
            this.title = title;
            this.description = description;
        }
    }

    private static final Map<String, Integer> s_owned = new HashMap<String, Integer>();
    private static final Set<String> s_paid = new HashSet<String>();

    public static boolean isBillingSupported() {
        return true;
    }

    /** The product's details, or null for a product the store does not know: one whose three details are not all given. */
    public static Product getProduct(String productId) {
        String key = "standin.billing." + productId;
        Product product = new Product(Enhance.getStringMetadata(key + ".price"), Enhance.getStringMetadata(key + ".title"),
                Enhance.getStringMetadata(key + ".description"));
        return product.price == null || product.title == null || product.description == null ? null : product;
    }

    /** For tests only: the next purchase of the product is paid. */
    public static void markPaid(String productId) {
        s_paid.add(productId);
    }

    /** Whether the purchase was paid; a paid one adds the product to what the user owns. */
    public static boolean purchase(String productId) {
        if (!s_paid.remove(productId)) {
            return false;
        }
        s_owned.put(productId, getOwnedCount(productId) + 1);
        return true;
    }

    /** Whether the user owned the product; consuming one takes it from what the user owns. */
    public static boolean consume(String productId) {
        int owned = getOwnedCount(productId);
        if (owned == 0) {
            return false;
        }
        s_owned.put(productId, owned - 1);
        return true;
    }

    public static int getOwnedCount(String productId) {
        Integer owned = s_owned.get(productId);
        return owned == null ? 0 : owned;
    }

    /** The products that the user owns, for the app to restore. */
    public static List<String> restorePurchases() {
        List<String> owned = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : s_owned.entrySet()) {
            if (entry.getValue() > 0) {
                owned.add(entry.getKey());
            }
        }
        return owned;
    }
}
