// Stand-in for the Google Mobile Ads SDK: NativeAd and NativeAd.OnNativeAdLoadedListener.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        default void onNativeAdLoaded(NativeAd nativeAd) {
        }
    }
}
