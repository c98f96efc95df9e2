// Stand-in for the Google Mobile Ads SDK: internal app-open ad manager.
package h4;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

public class em {
    ag callback;

    /** Sets the app-open options. */
    public void c1(zk options) {
    }

    /** Sets the load callback. */
    public void G1(ag callback) {
        this.callback = callback;
    }

    /** loadAd: reports "no fill" unless MobileAds.fill is set. */
    public void b0(tn request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.fill) {
                callback.a.b(new j3.a_2());
            } else {
                callback.a.a(new h3.j_2("No fill."));
            }
        });
    }
}
