// Stand-in for the Google Mobile Ads SDK: internal wrapper of the AdListener given to the ad loader.
package h4;

import com.google.android.gms.ads.AdListener;

public class az {
    public final AdListener a;

    public az(AdListener a) {
        this.a = a;
    }
}
