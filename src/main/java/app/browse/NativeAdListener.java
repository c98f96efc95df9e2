package app.browse;

import android.util.Log;

/**
 * Only logs native ad load failures.
 */
public final class NativeAdListener extends h3.b_2 {
    public static final NativeAdListener INSTANCE = new NativeAdListener();

    @Override
    public void c(h3.j_2 adError) {
        Log.e("Ads Error", "Native ad failed to load! " + adError.b);
    }
}
