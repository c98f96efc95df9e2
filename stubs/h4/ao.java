// Stand-in for the Google Mobile Ads SDK: internal native ad loader.
package h4;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

public class ao {
    final bo builder;

    public ao(bo builder) {
        this.builder = builder;
    }

    /** loadAds: reports "no fill" unless MobileAds.fill is set. */
    public void j2(tn request, int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.fill) {
                builder.nativeAdLoadedListener.a.onNativeAdLoaded(new NativeAd());
            } else {
                builder.adListener.a.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }
}
