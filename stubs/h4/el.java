// Stand-in for the Google Mobile Ads SDK: internal creator of the app-open ad manager.
package h4;

import android.content.Context;

public class el {
    public el(hl factory, Context context, uk size, String adUnitId, sw adapterCreator, int version) {
    }

    public Object d(Context context, boolean remote) {
        return new em();
    }
}
