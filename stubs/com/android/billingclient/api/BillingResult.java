// Stand-in for Play Billing: BillingResult.
package com.android.billingclient.api;

public class BillingResult {
    /** The response code: 0 OK, 3 BILLING_UNAVAILABLE, -1 SERVICE_DISCONNECTED, ... */
    public int a;
}
