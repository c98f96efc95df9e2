// Stand-in for the Google Mobile Ads SDK: AdRequest and AdRequest.Builder.
package h3;

public class e_2 {
    public final h4.tn a = new h4.tn(new h4.sn());

    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
