// Stand-in for the Google Mobile Ads SDK: InitializationStatus.
package m3;

public class b_2 {
}
