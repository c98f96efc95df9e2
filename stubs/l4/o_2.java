// Stand-in for Play Billing's internal ImmutableList.of(): d is the empty list.
package l4;

import java.util.List;

public final class o_2 {
    public static final List d = n_2.b;
}
