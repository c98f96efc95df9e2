// Stand-in for the Google Mobile Ads SDK: its client logger.
package h;

import android.util.Log;

public class a_2 {
    public static void i(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void l(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void n(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
