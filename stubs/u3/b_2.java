// Stand-in for the Google Mobile Ads SDK: NativeAd and NativeAd.OnNativeAdLoadedListener.
package u3;

public class b_2 {
    public interface c_2 {
        /** onNativeAdLoaded */
        default void a(b_2 nativeAd) {
        }
    }
}
