// Stand-in for the Google Mobile Ads SDK: InterstitialAdLoadCallback.
package q3;

public abstract class b_2 {
    /** onAdFailedToLoad */
    public void a(h3.j_2 loadAdError) {
    }

    /** onAdLoaded, given an a_2 */
    public void b(Object ad) {
    }
}
