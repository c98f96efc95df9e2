// Stand-in for the Google Mobile Ads SDK: internal holder of an app-open load callback.
package h4;

public class ag {
    public final j3.a_2.a_3 a;

    public ag(j3.a_2.a_3 a, String adUnitId) {
        this.a = a;
    }
}
