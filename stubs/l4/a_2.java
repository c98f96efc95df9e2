// Stand-in for Play Billing's internal BillingHelper: logging and reading the store's answer bundles.
package l4;

import android.os.Bundle;
import android.util.Log;

public final class a_2 {
    /** The response code in a store's answer */
    public static int a(Bundle bundle, String tag) {
        // Throws on a null bundle, where Play Billing's helper returns ERROR instead.
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The debug message in a store's answer */
    public static String d(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
