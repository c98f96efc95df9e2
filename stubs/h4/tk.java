// Stand-in for the Google Mobile Ads SDK: internal mapper from request data to the request sent.
package h4;

import android.content.Context;

public class tk {
    public static final tk a = new tk();

    public tn a(Context context, tn request) {
        return request;
    }
}
