// Stand-in for the Google Mobile Ads SDK: internal mediation adapter creator.
package h4;

public class sw {
}
