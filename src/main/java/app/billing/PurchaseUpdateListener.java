/*
 * Forwards purchase updates to BillingManager's listeners. With code 0 and a non-null list, each
 * listener gets onPurchaseHistory once per purchase, all of one listener's calls before the next
 * listener's. Any other code, or 0 with a null list, yields onFailure("PURCHASE") carrying a and
 * b.
 */
package app.billing;

import java.util.List;

public class PurchaseUpdateListener implements b.a.a.a.i {
    public final BillingManager billing;

    public PurchaseUpdateListener(BillingManager manager) {
        billing = manager;
    }

    @Override
    public void a(b.a.a.a.e result, List<b.a.a.a.h> purchases){
        if (result.a == 0 && purchases != null) {
            for (BillingManager.BillingCallback billingCallback: billing.listeners) {
                for (b.a.a.a.h p: purchases) {
                    billingCallback.onPurchaseHistory(p);
                }
            }
        } else {
            for (BillingManager.BillingCallback billingCallback: billing.listeners) {
                billingCallback.onFailure("PURCHASE", result.a, result.b);
            }
        }
    }
}
