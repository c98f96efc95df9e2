// Stand-in for Play Billing: BillingClient, the client the app holds (BillingClientImpl does the work).
package com.android.billingclient.api;

public abstract class BillingClient {
    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);
}
