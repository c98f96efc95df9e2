// Stand-in for the Google Mobile Ads SDK: AdError.
package h3;

public class a_2 {
    /** The message. */
    public final String b;

    public a_2(String b) {
        this.b = b;
    }
}
