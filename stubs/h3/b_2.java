// Stand-in for the Google Mobile Ads SDK: AdListener.
package h3;

public abstract class b_2 {
    /** onAdFailedToLoad */
    public void c(j_2 loadAdError) {
    }
}
