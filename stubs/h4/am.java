// Stand-in for the Google Mobile Ads SDK: internal ad loader builder.
package h4;

public class am extends bo {
    public void D3(az listener) {
        adListener = listener;
    }

    public void y3(lk listener) {
        nativeAdLoadedListener = listener;
    }

    /** Sets the native ad options. */
    public void E0(uq options) {
    }

    /** Builds the loader. */
    public ao a() {
        return new ao(this);
    }
}
