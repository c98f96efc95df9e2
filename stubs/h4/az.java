// Stand-in for the Google Mobile Ads SDK: internal wrapper of the AdListener given to the ad loader.
package h4;

public class az {
    public final h3.b_2 a;

    public az(h3.b_2 a) {
        this.a = a;
    }
}
