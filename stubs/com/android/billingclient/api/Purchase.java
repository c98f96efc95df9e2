// Stand-in for Play Billing: Purchase, a purchase held by the store kept as its JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(JSONObject c) {
        this.c = c;
    }
}
