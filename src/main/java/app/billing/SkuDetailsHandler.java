/*
 * Reports SKU detail results to BillingManager's listeners, tagged with the skuType of the
 * PurchaseParams given at construction. Code 0 with a non-null list, even an empty one, goes to
 * onSkuDetails. Anything else, including 0 with a null list, goes to onFailure("QUERY") with a and
 * b.
 */
package app.billing;

import java.util.List;

public class SkuDetailsHandler implements b.a.a.a.k {
    public final BillingManager billing;
    public final BillingManager.PurchaseParams params;

    public SkuDetailsHandler(BillingManager manager, BillingManager.PurchaseParams purchaseParams) {
        billing = manager;
        params = purchaseParams;
    }

    @Override
    public void a(b.a.a.a.e result, List<b.a.a.a.j> skuDetailsList) {
        if (result.a == 0 && skuDetailsList != null) {
            for (BillingManager.BillingCallback billingCallback: billing.listeners) {
                billingCallback.onSkuDetails(params.skuType, skuDetailsList);
            }
        } else {
            for (BillingManager.BillingCallback billingCallback : billing.listeners) {
                billingCallback.onFailure("QUERY", result.a, result.b);
            }
        }
    }
}
