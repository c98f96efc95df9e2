// Stand-in for the Google Mobile Ads SDK: internal wrapper of the native-ad-loaded listener given to the ad loader.
package h4;

public class lk {
    public final u3.b_2.c_2 a;

    public lk(u3.b_2.c_2 a) {
        this.a = a;
    }
}
