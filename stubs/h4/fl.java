// Stand-in for the Google Mobile Ads SDK: internal creator of the ad loader builder.
package h4;

import android.content.Context;

public class fl {
    public fl(hl factory, Context context, String adUnitId, sw adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return new am();
    }
}
