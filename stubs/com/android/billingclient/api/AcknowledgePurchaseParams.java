// Stand-in for Play Billing: AcknowledgePurchaseParams.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    /** The purchase token */
    public String a;
}
