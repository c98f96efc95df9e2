package app.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.rallevel.craftmodsformcpe.EmptyActivity;
import org.rallevel.craftmodsformcpe.R;

public final class InterstitialAds {
    public static final InterstitialAds INSTANCE = null;
    public static List<u3.b_2> listeners = new ArrayList<>();
    public static q3.a_2 interstitialAd;
    public static int failedLoadCount;

    public static final h3.e_2 buildAdRequest() {
        return new h3.e_2(new h3.e_2.a_2());
    }

    /**
     * Starts the placeholder screen if needed, then loads an interstitial and shows it when the
     * activity is still alive.
     */
    public static final void loadInterstitial(final androidx.fragment.app.FragmentActivity activity) {
        // Subscribers get no ads
        if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("billing_sub", false)) {
            return;
        }

        if (EmptyActivity.instance == null) {
            activity.startActivity(new Intent(activity, EmptyActivity.class));
        }

        Context applicationContext = activity.getApplicationContext();
        String adUnitId = activity.getString(R.string.ad_mob_int);

        q3.a_2.a(applicationContext, adUnitId, buildAdRequest(), new q3.b_2() {
            @Override
            public void a(h3.j_2 loadAdError) {
                Log.e("Ads Error", "Failed to load with id: " + activity.getString(R.string.ad_mob_int));
                Log.e("Ads Error", loadAdError.b);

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
            public void b(Object obj) {
                q3.a_2 ad = (q3.a_2) obj;
                Activity placeholder = EmptyActivity.instance;
                // The placeholder is closed before showing the ad so it does not sit over the
                // activity.
                if (placeholder != null) {
                    placeholder.finish();
                }
                InterstitialAds.interstitialAd = ad;
                if (!activity.isFinishing()) {
                    q3.a_2 current = InterstitialAds.interstitialAd;
                    if (current != null) {
                        current.d(activity);
                    }
                }
                q3.a_2 loaded = InterstitialAds.interstitialAd;
                if (loaded != null) {
                    // The callback is attached after show is called and is skipped when no ad was
                    // stored.
                    loaded.b(new FullScreenAdCallback());
                }
            }
        });
    }
}
