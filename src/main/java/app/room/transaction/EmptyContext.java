/*
 * Defines a singleton coroutine context element that is also its own key, so looking up
 * EmptyContext.INSTANCE in a context that contains it returns this same object. fold, get,
 * minusKey and plus all defer to the standard Element default implementations.
 */
package app.room.transaction;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/** Context element that serves as its own key. */
public final class EmptyContext implements CoroutineContext.Element, CoroutineContext.Key {
    /**
     * The only instance, since the constructor is private, so comparing by identity against
     * INSTANCE works as a key match.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public Object fold(Object initial, Function2 operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return INSTANCE;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    private EmptyContext() {
    }
}
