// Stand-in for the Google Mobile Ads SDK: internal app-open options.
package h4;

public class zk {
    public zk(int orientation) {
    }
}
