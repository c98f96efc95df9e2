// Stand-in for the Google Mobile Ads SDK: internal builder of the request data.
package h4;

import java.util.HashSet;

public class sn {
    /** Test device ids. */
    public final HashSet<String> d = new HashSet<>();
}
