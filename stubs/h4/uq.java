// Stand-in for the Google Mobile Ads SDK: internal native ad options.
package h4;

public class uq {
    public uq(int a, boolean b, int c, boolean d, int e, Object videoOptions, boolean g, int h) {
    }
}
