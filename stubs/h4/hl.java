// Stand-in for the Google Mobile Ads SDK: internal client factory.
package h4;

public class hl {
}
