// Stand-in for Play Billing's internal ImmutableList; the app only ever meets the empty one.
package l4;

import java.util.AbstractList;

public class p_2<E> extends AbstractList<E> {
    @Override
    public E get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
