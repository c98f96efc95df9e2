/*
 * Single shared purchase-update listener that BillingSetupListener hands to the billing client; it
 * receives every purchase update and acts on none of them.
 */
package app.browse;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.rallevel.craftmodsformcpe.AppX;

public final class EmptyPurchaseListener implements PurchasesUpdatedListener {
    public static final EmptyPurchaseListener INSTANCE = new EmptyPurchaseListener();

    // Purchase updates are ignored
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        com.android.billingclient.api.BillingClient billingClient = AppX.billingClient;
    }
}
