// Stand-in for the Google Mobile Ads SDK: internal request data of an AdRequest.
package h4;

public class tn {
    public tn(sn builder) {
    }
}
