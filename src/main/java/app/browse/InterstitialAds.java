/*
 * Loads and shows a full-screen interstitial on request, skipping it for users whose billing_sub
 * preference is set. While loading, an EmptyActivity placeholder is put up, and it is finished
 * when an ad arrives or the retries run out. State lives in static fields, so loads from any
 * activity share one current ad and one failure counter, which FullScreenAdCallback resets.
 */
package app.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.rallevel.craftmodsformcpe.EmptyActivity;
import org.rallevel.craftmodsformcpe.R;

public final class InterstitialAds {
    public static final InterstitialAds INSTANCE = null;
    public static List<NativeAd> nativeAds = new ArrayList<>();
    public static InterstitialAd interstitialAd;
    /**
     * Counts failed loads since the last show or dismissal; every call of loadInterstitial shares
     * it.
     */
    public static int failedLoadCount;

    public static final AdRequest buildAdRequest() {
        return new AdRequest(new AdRequest.Builder());
    }

    public static final void loadInterstitial(final androidx.fragment.app.FragmentActivity activity) {
        // Subscribers get no ads
        if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("billing_sub", false)) {
            return;
        }

        if (EmptyActivity.instance == null) {
            // Started only when no placeholder instance is recorded, so a retry does not stack a
            // second one.
            activity.startActivity(new Intent(activity, EmptyActivity.class));
        }

        Context applicationContext = activity.getApplicationContext();
        String adUnitId = activity.getString(R.string.ad_mob_int);

        InterstitialAd.load(applicationContext, adUnitId, buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("Ads Error", "Failed to load with id: " + activity.getString(R.string.ad_mob_int));
                Log.e("Ads Error", loadAdError.getMessage());

                InterstitialAds.interstitialAd = null;
                InterstitialAds.failedLoadCount++;

                // Retry a few times, then close the placeholder screen
                if (InterstitialAds.failedLoadCount <= 3) {
                    InterstitialAds.loadInterstitial(activity);
                } else {
                    Activity placeholder = EmptyActivity.instance;
                    if (placeholder != null) {
                        placeholder.finish();
                    }
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Activity placeholder = EmptyActivity.instance;
                if (placeholder != null) {
                    placeholder.finish();
                }
                InterstitialAds.interstitialAd = ad;
                // The ad is stored even when the activity is finishing, but it is shown only while
                // the activity is alive.
                if (!activity.isFinishing()) {
                    InterstitialAd current = InterstitialAds.interstitialAd;
                    if (current != null) {
                        current.show(activity);
                    }
                }
                InterstitialAd loaded = InterstitialAds.interstitialAd;
                if (loaded != null) {
                    loaded.setFullScreenContentCallback(new FullScreenAdCallback());
                }
            }
        });
    }
}
