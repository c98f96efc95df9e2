// Stand-in for the Google Mobile Ads SDK: internal ad size.
package h4;

public class uk {
    /** The app-open size. */
    public static uk f() {
        return new uk();
    }
}
