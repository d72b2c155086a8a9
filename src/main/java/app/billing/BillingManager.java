/*
 * Starts a purchase for one SKU and reports every billing outcome to the registered
 * BillingCallback listeners. launchBillingFlow checks the client and the connection. It then hands
 * a request built from the SKU type and a one-item SKU list to the client, and launches the flow
 * with the first entry returned; each failure becomes an onError call. ConsumeHandler,
 * PurchaseUpdateListener and SkuDetailsHandler read the same listeners list to report their own
 * results, so listeners should be added before any of them run.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import b.a.a.a.a_2;
import b.a.a.a.b0;
import b.a.a.a.d;
import b.a.a.a.t;
import b.a.a.a.z;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class BillingManager {
    public static BillingManager instance;

    public a_2 billingClient;
    public a_2.a_3 connectionListener;

    public List<BillingManager.BillingCallback> listeners = new ArrayList<>();

    public void launchBillingFlow(final Activity activity, PurchaseParams params) {

        // Without a client, every listener gets onError and nothing else happens. This check comes
        // before ensureConnected, which also returns false for null but would report "no
        // connection" instead.
        if (billingClient == null) {
            for (BillingManager.BillingCallback billingCallback: listeners) {
                billingCallback.onError("PURCHASE", "billingClient == null");
            }
            return;
        }

        // A false result ends this attempt with "no connection". Any onSetupFinished from the
        // callback that ensureConnected registered arrives separately, so a retry has to come from
        // the caller.
        if (!ensureConnected()) {
            for (BillingManager.BillingCallback billingCallback: listeners) {
                billingCallback.onError("PURCHASE", "no connection");
            }
            return;
        }

        final ArrayList<String> tsl = new ArrayList<>();
        tsl.add(params.sku);
        ArrayList<String> skusList = new ArrayList<>(tsl);
        String skuType = params.skuType;

        // This check runs only after both connection checks, so a null type with no client still
        // takes the onError path rather than throwing.
        if (skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }

        a_2 client = billingClient;

        // The lambda ignores its result argument and looks only at the list. A non-empty list
        // launches the flow with its first element through billingClient.b; a null or empty list
        // reports "no sku found." to every listener.
        b.a.a.a.k listener = (result, skuDetailsList) -> {
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                d.a_2 builder = d.a();
                builder.b(skuDetailsList.get(0));
                d billingParams = builder.a();

                billingClient.b(activity, billingParams);
            } else {
                for (BillingManager.BillingCallback billingCallback : listeners) {
                    billingCallback.onError("PURCHASE", "no sku found.");
                }
            }
        };

        // The cast assumes billingClient is a b_2; any other a_2 implementation throws
        // ClassCastException here.
        b.a.a.a.b_2 baseClient = (b.a.a.a.b_2) client;

        b.a.a.a.e dr;
        // When no request is sent, dr is chosen here: a() false gives t.j, and an empty type gives
        // t.f after a log line.
        if (!baseClient.a()) {
            dr = t.j;
        } else if (TextUtils.isEmpty(skuType)) {
            b.b.a.a.a.a.b_2.g("BillingClient", "Please fix the input params. SKU type can't be empty.");
            dr = t.f;
        } else {
            if (baseClient.o) {
                ;
            }

            // A non-null Future leaves the listener to the request and returns at once.
            Future future = baseClient.e(
                    new z(baseClient, skuType, skusList, null,
                            listener),
                    30000L,
                    new b0(listener)
            );
            if(future != null) return;
            else dr = baseClient.g();
        }

        // The list is always null here, so every fallback ends in "no sku found." whatever dr
        // holds; an empty skuType, for example, yields that message.
        listener.a(dr, null);
    }

    public BillingManager() {
        new ArrayList<>();
    }

    /**
     * skuType starts as "inapp" and may be reassigned; launchBillingFlow throws when it is null
     * and takes the failure path when it is empty.
     */
    public static class PurchaseParams {
        public String sku;
        public String skuType = "inapp";
        public PurchaseParams(String sku) {
            this.sku = sku;
        }
    }

    /**
     * Every method is an empty default, so a listener overrides only the events it needs.
     */
    public static class BillingCallback {
        public void onError(String operation, String errorMessage) {

        }
        public void onFailure(String operation, int errorCode, String errorMessage) {

        }
        public void onSetupFinished() {
        }
        public void onSetupStarted() {
        }
        public void onPurchaseHistory(b.a.a.a.h purchase) {
        }
        public void onSkuDetails(String skuType, List<b.a.a.a.j> skuDetailsList) {
        }
        public void onConsumed(String purchaseToken) {
        }
    }

    /**
     * Returns true only when billingClient exists and a() returns true. Otherwise it passes a
     * callback to c and returns false without waiting. When invoked, that callback sends each
     * listener onSetupFinished for code 0, or onFailure("SETUP", code, message) for any other
     * code.
     */
    public final boolean ensureConnected() {
        if (billingClient == null) {
            return false;
        }
        if (!billingClient.a()) {
            billingClient.c(new b.a.a.a.c() {
                public void a(b.a.a.a.e result) {
                    if (result.a == 0) {
                        for (BillingManager.BillingCallback billingCallback: listeners) {
                            billingCallback.onSetupFinished();
                        }
                    } else {
                        for (BillingManager.BillingCallback billingCallback: listeners) {
                            billingCallback.onFailure("SETUP", result.a, result.b);
                        }
                    }
                }
            });
            return false;
        }
        return true;
    }

}
