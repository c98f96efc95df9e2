// Stand-in for the Google Mobile Ads SDK: the banner AdView, an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No banner ever fills, so nothing is shown. */
    public void loadAd(AdRequest request) {
    }
}
