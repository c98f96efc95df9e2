// Stand-in for Play Billing: SkuDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    /** The item type, e.g. "subs" */
    public String a;
    /** The skus asked for */
    public List<String> b;
}
