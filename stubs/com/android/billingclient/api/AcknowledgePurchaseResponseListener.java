// Stand-in for Play Billing: AcknowledgePurchaseResponseListener (its method under the name the app calls it by).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onSubscriptionConfirmed(BillingResult billingResult);
}
