// Stand-in for the Google Mobile Ads SDK: FullScreenContentCallback.
package h3;

public abstract class i_2 {
    /** onAdDismissedFullScreenContent */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent */
    public void b(a_2 adError) {
    }

    /** onAdShowedFullScreenContent */
    public void c() {
    }
}
