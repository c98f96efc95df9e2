// Stand-in for the Google Mobile Ads SDK: internal wrapper of the native-ad-loaded listener given to the ad loader.
package h4;

import com.google.android.gms.ads.nativead.NativeAd;

public class lk {
    public final NativeAd.OnNativeAdLoadedListener a;

    public lk(NativeAd.OnNativeAdLoadedListener a) {
        this.a = a;
    }
}
