// Stand-in for the Google Mobile Ads SDK: MobileAds (initialization), plus the test switch that makes loads fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /** False: no load ever fills. Only a test sets it. */
    public static boolean fill;

    public static void initialize(Context context, m3.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new m3.b_2()));
    }
}
