// Stand-in for the Google Mobile Ads SDK: internal holder of an app-open load callback.
package h4;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class ag {
    public final AppOpenAd.AppOpenAdLoadCallback a;

    public ag(AppOpenAd.AppOpenAdLoadCallback a, String adUnitId) {
        this.a = a;
    }
}
