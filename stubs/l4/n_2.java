// Stand-in for Play Billing's internal empty ImmutableList.
package l4;

public final class n_2 {
    public static final p_2<Object> b = new p_2<>();
}
