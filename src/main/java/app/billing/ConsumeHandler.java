/*
 * Reports a consume result to every BillingManager listener: when the result's a field is 0 each
 * gets onConsumed with the token, otherwise onFailure("CONSUME") with a as the code and b as the
 * message.
 */
package app.billing;

public class ConsumeHandler implements b.a.a.a.g {
    public final BillingManager billing;

    public ConsumeHandler(BillingManager manager) {
        billing = manager;
    }

    @Override
    public void a(b.a.a.a.e e, String token) {
        if (e.a == 0) {
            for (BillingManager.BillingCallback billingCallback: billing.listeners) {
                billingCallback.onConsumed(token);
            }
        } else {
            for (BillingManager.BillingCallback billingCallback: billing.listeners) {
                billingCallback.onFailure("CONSUME", e.a, e.b);
            }
        }
    }
}
