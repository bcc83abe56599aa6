/*
 * Wraps a Provider so that the first object its delegate produces is cached and returned by every
 * later get(). wrap avoids wrapping twice, and get() stores the first result and then drops the
 * delegate.
 */
package app.di;


import javax.inject.Provider;

public final class ScopedProvider implements Provider {
    /**
     * A private sentinel marks "no value yet", so a null result from the delegate still counts as
     * cached.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object cachedValue = UNINITIALIZED;
    private volatile Provider delegate;

    private ScopedProvider(Provider delegate) {
        this.delegate = delegate;
    }

    public static Provider wrap(Provider provider) {
        java.util.Objects.requireNonNull(provider);
        // A provider that is already scoped is returned unchanged, so wrapping twice adds no
        // second cache layer.
        return provider instanceof ScopedProvider ? provider : new ScopedProvider(provider);
    }

    /**
     * A recursive get() made during delegate.get() may already have stored a value; the outer call
     * accepts it only if it is the identical object, and otherwise fails.
     */
    private static Object resolveResult(Object current, Object result) {
        if (current == UNINITIALIZED) {
            return result;
        }
        if (current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
        }
        return result;
    }

    // Double-checked locking so the delegate is asked only once
    @Override
    public Object get() {
        Object value = this.cachedValue;
        Object uninitialized = UNINITIALIZED;
        if (value == uninitialized) {
            synchronized (this) {
                value = this.cachedValue;
                if (value == uninitialized) {
                    Object result = this.delegate.get();
                    this.cachedValue = resolveResult(this.cachedValue, result);
                    // Cleared once a value is cached; later calls take the fast path and never
                    // read it again.
                    this.delegate = null;
                    value = result;
                }
            }
        }
        return value;
    }
}
