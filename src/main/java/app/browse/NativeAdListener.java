/*
 * Shared ad listener that only logs native ad load failures with the SDK's message; other ad
 * events keep AdListener's default behaviour.
 */
package app.browse;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdListener extends AdListener {
    public static final NativeAdListener INSTANCE = new NativeAdListener();

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.e("Ads Error", "Native ad failed to load! " + adError.getMessage());
    }
}
