package app.browse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the executor for the lazy field in ModRepository; invoked once on first use.
 */
public final class ExecutorFactory extends Lambda<ExecutorService> implements Function0<ExecutorService> {

    public static final ExecutorFactory INSTANCE = new ExecutorFactory();

    public ExecutorFactory() {
        super(0);
    }

    @Override
    public ExecutorService invoke() {
        // A single thread runs download tasks one at a time in submission order.
        return Executors.newSingleThreadExecutor();
    }
}
