// Stand-in for the Google Mobile Ads SDK: AdLoader.
package h3;

import android.content.Context;

public class d_2 {
    public final h4.tk a;
    public final Context b;
    public final h4.ao c;

    public d_2(Context b, h4.ao c, h4.tk a) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
