/*
 * Holds two unchanging slots in which Absent.INSTANCE marks a missing value, and the with methods
 * copy the other slot into a new pair instead of changing this one.
 */
package app.pair;

import app.sentinel.Absent;

// A pair whose slots may hold Absent.INSTANCE to mark a missing value.
public final class PartialPair {
    private final Object first;
    private final Object second;

    public PartialPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final boolean hasSecond() {
        // Compares by reference, so only the shared Absent.INSTANCE counts as missing.
        return second != Absent.INSTANCE;
    }

    public final boolean hasFirst() {
        return first != Absent.INSTANCE;
    }

    public final Object getSecond() {
        return second;
    }

    public final Object getFirst() {
        return first;
    }

    public final PartialPair withSecond(
     final Object second)
    {
        // The first slot carries over unchanged, so an absent first stays absent.
        return new PartialPair(first, second);
    }

    public final PartialPair withFirst(
     final Object first)
    {
        return new PartialPair(first, second);
    }

    public PartialPair() {
        // Both slots start absent, so hasFirst and hasSecond return false.
        this(Absent.INSTANCE, Absent.INSTANCE);
    }

    public PartialPair(Object first) {
        this(first, Absent.INSTANCE);
    }
}
