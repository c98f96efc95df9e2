package app.browse;

/**
 * Shared stateless instance with no behaviour of its own.
 */
public final class NoOpCallback implements u3.b_2.c_2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
