/*
 * Holds one shared BillingProcessor and a cache of product prices for the app. createInstance must
 * run before getInstance, which throws while no processor is stored. loadProductPrices fills the
 * cache for the three product ids, and getProductPrice reads from it, returning null before a
 * load.
 */
package sk.quanonia.callernotes;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.HashMap;
import java.util.Map;

public class InAppPurchaseUtils {

    /**
     * Request code for launching InAppPurchaseActivity for a result.
     */
    public static final int IN_APP_PURCHASE_ACTIVITY_REQUEST_CODE = 5;

    private static BillingProcessor billingProcessor;

    private static InAppPurchaseUtils inAppPurchaseUtils;
    private Map<String, String> inAppPurchasePrices = new HashMap<>();

    private InAppPurchaseUtils() {
    }

    public static void createInstance(BillingProcessor billingProcessor) {
        // Only the first call stores a processor. Later calls are ignored, even ones passing a
        // different processor.
        if(inAppPurchaseUtils == null) {
            inAppPurchaseUtils = new InAppPurchaseUtils();
            InAppPurchaseUtils.billingProcessor = billingProcessor;
        }
    }

    public static InAppPurchaseUtils getInstance() {
        if(billingProcessor == null) {
            throw new RuntimeException("Billing processor is not set!");
        }
        return InAppPurchaseUtils.inAppPurchaseUtils;
    }

    private String getInAppPurchasePrice(String productId) {
        SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails(productId);
        // Null when the processor returns no listing for the id.
        return skuDetails != null ? skuDetails.priceText : null;
    }

    public boolean hasPurchasedItem() {
        // True if any one of the three products has been purchased.
        return billingProcessor.isPurchased("3_pizza") || billingProcessor.isPurchased("2_burger") || billingProcessor.isPurchased("1_coffee");
    }

    public boolean hasLoadedPrices() {
        // After one load the map holds three keys even if every price came back null. This returns
        // true in that case, and getProductPrice then returns null.
        return inAppPurchasePrices != null && inAppPurchasePrices.size() > 0;
    }

    public String getProductPrice(String id) {
        if(hasLoadedPrices()) {
            return inAppPurchasePrices.get(id);
        }
        return null;
    }

    public void loadProductPrices() {
        // Each put queries the processor directly on the calling thread, and a repeat load
        // overwrites earlier values.
        inAppPurchasePrices.put("1_coffee", getInAppPurchasePrice("1_coffee"));
        inAppPurchasePrices.put("2_burger", getInAppPurchasePrice("2_burger"));
        inAppPurchasePrices.put("3_pizza", getInAppPurchasePrice("3_pizza"));
    }
}
