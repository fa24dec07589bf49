/*
 * Copies into the application's purchasedSkus set the product ids of completed purchases that are
 * also in the given SKU list. Pending and other states are skipped, products outside the list are
 * ignored, and the set only grows.
 */
package inapp;

import com.android.billingclient.api.Purchase;
import com.norritec.workshop_for_nodemcu.Myapp;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSync {
    /** Record in the app which of the SKUs the purchases hold. */
    public static void update(Myapp app, ArrayList<String> skus, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            for (String sku : purchase.getProducts()) {
                if (skus.contains(sku))
                    app.purchasedSkus.add(sku);
            }
        }
    }
}
