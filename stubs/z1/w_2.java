// Stand-in for Play Billing: the buy intent call with extra params (getBuyIntentExtraParams).
package z1;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class w_2 implements Callable<Bundle> {
    final BillingClientImpl impl;
    final SkuDetails sku;

    /** The store needs only the sku to answer. */
    public w_2(BillingClientImpl impl, int apiVersion, SkuDetails sku, String skuType, BillingFlowParams params, Bundle extraParams) {
        this.impl = impl;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return impl.buy(sku);
    }
}
