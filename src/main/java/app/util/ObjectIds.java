/*
 * Identity hash that ignores any overridden hashCode. Null gives 0.
 */
package app.util;

public abstract class ObjectIds {
    public static final int identityHash(Object o) {
        return System.identityHashCode(o);
    }
}
