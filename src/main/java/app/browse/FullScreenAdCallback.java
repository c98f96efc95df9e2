package app.browse;

import android.util.Log;

/**
 * Clears the shown interstitial on failure or dismissal, so the next load starts fresh.
 */
public final class FullScreenAdCallback extends h3.i_2 {
    @Override
    public void b(h3.a_2 error) {
        Log.e("Ads Error", "Failed to show: " + error.b);
        InterstitialAds.interstitialAd = null;
    }

    @Override
    public void a() {
        InterstitialAds.interstitialAd = null;
        // Resets the retry counter so later loads get their full retries again.
        InterstitialAds.failedLoadCount = 0;
    }

    @Override
    public void c() {
        InterstitialAds.failedLoadCount = 0;
    }
}
