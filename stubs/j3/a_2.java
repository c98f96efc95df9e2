// Stand-in for the Google Mobile Ads SDK: AppOpenAd and AppOpenAd.AppOpenAdLoadCallback.
package j3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    h3.i_2 callback;

    /** setFullScreenContentCallback */
    public void a(h3.i_2 callback) {
        this.callback = callback;
    }

    /** show: shows nothing; the callback set by then hears "shown", then "dismissed". */
    public void b(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final h3.i_2 cb = callback;
            if (cb != null) {
                cb.c();
                cb.a();
            }
        });
    }

    public abstract static class a_3 {
        /** onAdFailedToLoad */
        public void a(h3.j_2 loadAdError) {
        }

        /** onAdLoaded, given an a_2 */
        public void b(Object ad) {
        }
    }
}
