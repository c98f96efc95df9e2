// Stand-in for the Google Mobile Ads SDK: internal ad loader builder state (alone: one with no listener).
package h4;

public class bo {
    az adListener;
    lk nativeAdLoadedListener;
}
