/*
 * Shared native-ad loaded listener instance with no members of its own.
 */
package app.browse;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NoOpCallback implements NativeAd.OnNativeAdLoadedListener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
