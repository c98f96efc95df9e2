// Stand-in for the Google Mobile Ads SDK: AdRequest and AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest {
    public final h4.tn a = new h4.tn(new h4.sn());

    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
