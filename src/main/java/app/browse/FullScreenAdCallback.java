/*
 * Keeps InterstitialAds' static fields in step with the shown ad. The stored ad is dropped once it
 * fails to show or is dismissed. The failure counter restarts once an ad is shown or dismissed.
 */
package app.browse;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Log.e("Ads Error", "Failed to show: " + error.getMessage());
        InterstitialAds.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAds.interstitialAd = null;
        InterstitialAds.failedLoadCount = 0;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAds.failedLoadCount = 0;
    }
}
