// Stand-in for the Google Mobile Ads SDK: InterstitialAd.
package q3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

public class a_2 {
    h3.i_2 callback;

    /** load: reports "no fill" unless MobileAds.fill is set, after the ad server's round trip (half a second). */
    public static void a(Context context, String adUnitId, h3.e_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (MobileAds.fill) {
                loadCallback.b(new a_2());
            } else {
                loadCallback.a(new h3.j_2("No fill."));
            }
        }, 500);
    }

    /** setFullScreenContentCallback */
    public void b(h3.i_2 callback) {
        this.callback = callback;
    }

    /** show: shows nothing; the callback set by then hears "shown", then "dismissed". */
    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final h3.i_2 cb = callback;
            if (cb != null) {
                cb.c();
                cb.a();
            }
        });
    }
}
