package app.imageloading;

/**
 * Suspending producer; the argument is the caller's continuation.
 */
public interface Producer {
    /**
     * May return the result directly or resume through continuation later.
     */
    public abstract Object produce(kotlin.coroutines.Continuation continuation);
}
