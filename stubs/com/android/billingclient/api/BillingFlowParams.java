// Stand-in for Play Billing: BillingFlowParams.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    /** a: the sku names a package; b: obfuscated account id; c: old sku purchase token; d: obfuscated profile id;
     *  e: proration mode; f: the skus to buy; g: VR purchase flow */
    public boolean a, g;
    public String b, c, d;
    public int e;
    public ArrayList<SkuDetails> f;
}
