// Stand-in for Play Billing: two calls to the store, the legacy buy intent (getBuyIntent) and acknowledgePurchase.
package z1;

import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class r_2 implements Callable<Bundle> {
    final BillingClientImpl impl;
    SkuDetails sku;
    AcknowledgePurchaseParams params;
    AcknowledgePurchaseResponseListener listener;

    /**
     * Unlike the real getBuyIntent call, which passes the sku type to the store along with the
     * sku, this stub ignores skuType.
     */
    public r_2(BillingClientImpl impl, SkuDetails sku, String skuType) {
        this.impl = impl;
        this.sku = sku;
    }

    public r_2(BillingClientImpl impl, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        this.impl = impl;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Bundle call() throws Exception {
        if (params == null) {
            return impl.buy(sku);
        }
        BillingResult result = impl.acknowledge(params.a);
        impl.c.post(() -> listener.onSubscriptionConfirmed(result));
        return null;
    }
}
