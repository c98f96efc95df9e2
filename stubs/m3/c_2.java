// Stand-in for the Google Mobile Ads SDK: OnInitializationCompleteListener.
package m3;

public interface c_2 {
    void a(b_2 status);
}
