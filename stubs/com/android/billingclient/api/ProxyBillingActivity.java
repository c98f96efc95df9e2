// Stand-in for Play Billing: ProxyBillingActivity, opened after a buy intent. The buy has already completed in the
// store, so it delivers the new purchase to the buying client's PurchasesUpdatedListener and finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;

import z1.n_2;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingClientImpl buyer = BillingClientImpl.buyer;
        if (buyer != null) {
            BillingClientImpl.buyer = null;
            buyer.listener.onPurchasesUpdated(n_2.k, Collections.singletonList(BillingClientImpl.bought));
        }
        finish();
    }
}
