// Stand-in for the Google Mobile Ads SDK: internal client singleton holder.
package h4;

public class jl {
    public static final jl f = new jl();
    public final hl b = new hl();
}
