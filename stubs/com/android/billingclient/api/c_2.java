// Stand-in for Play Billing: the call behind queryPurchasesAsync, which answers the store's purchases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import z1.n_2;

public final class c_2 implements Callable<Object> {
    final BillingClientImpl impl;
    final PurchasesResponseListener listener;

    /** The store sells subscriptions only, so every purchase is of skuType "subs". */
    public c_2(BillingClientImpl impl, String skuType, PurchasesResponseListener listener) {
        this.impl = impl;
        this.listener = listener;
    }

    @Override
    public Object call() {
        List<Purchase> owned = new ArrayList<>(BillingClientImpl.purchases);
        impl.c.post(() -> listener.onQueryPurchasesResponse(n_2.k, owned));
        return null;
    }
}
