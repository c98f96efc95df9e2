// Stand-in for the Google Mobile Ads SDK: internal app-open ad manager.
package h4;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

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
                callback.a.onAdLoaded(new AppOpenAd());
            } else {
                callback.a.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }
}
