// Stand-in for the Google Mobile Ads SDK: AdLoader.
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {
    public final h4.tk a;
    public final Context b;
    public final h4.ao c;

    public AdLoader(Context b, h4.ao c, h4.tk a) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
