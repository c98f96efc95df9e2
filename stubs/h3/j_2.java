// Stand-in for the Google Mobile Ads SDK: LoadAdError.
package h3;

public class j_2 extends a_2 {
    public j_2(String b) {
        super(b);
    }
}
