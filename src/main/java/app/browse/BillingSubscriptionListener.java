/*
 * Once the billing client reports that setup has finished, asks it for the user's subscription
 * purchases and sends the answer to a ResultCallbacks built on the stored context. That callback
 * clears the billing_sub preference when no purchase comes back. Disconnection is ignored, so no
 * reconnect is attempted.
 */
package app.browse;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.Future;

import org.rallevel.craftmodsformcpe.AppX;

public final class BillingSubscriptionListener implements BillingClientStateListener {
    public final Context context;

    public BillingSubscriptionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    // Query active subscriptions once the billing client is connected
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        com.android.billingclient.api.BillingClient billingClient = AppX.billingClient;
        Context context = this.context;
        ResultCallbacks callback = new ResultCallbacks(context);
        // The cast assumes AppX.billingClient holds a BillingClientImpl, as BillingSetupListener
        // assigns.
        com.android.billingclient.api.BillingClientImpl client = (com.android.billingclient.api.BillingClientImpl) billingClient;
        BillingResult result;
        if (!client.isReady()) {
            result = z1.n_2.l;
        } else if (TextUtils.isEmpty("subs")) {
            l4.a_2.f("BillingClient", "Please provide a valid SKU type.");
            result = z1.n_2.f;
        } else {
            // A non-null future means the query was scheduled with a 30000 ms timeout; only when
            // scheduling fails does the code fall through to answer the callback directly.
            if ((Future) client.g(new com.android.billingclient.api.c_2(client, "subs", callback), 30000L,
                    new z1.j_2(callback), client.d()) != null) {
                return;
            }
            result = client.f();
        }
        l4.p_2<Object> ignored = l4.n_2.b;
        callback.onQueryPurchasesResponse(result, l4.o_2.d);
    }
}
