/*
 * Integer counter backed by an AtomicInteger, so concurrent updates are not lost. increment and
 * decrement return the new value and wrap on overflow.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class Counter {
    private final AtomicInteger counter;

    public Counter(int initial) {
        counter = new AtomicInteger(initial);
    }

    public final int decrement() {
        return counter.decrementAndGet();
    }

    public final int current() {
        return counter.get();
    }

    public final int increment() {
        return counter.incrementAndGet();
    }
}
