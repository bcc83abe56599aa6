/*
 * Contract that takes a Supplier block and returns an Object.
 */
package app.callbacks;

public interface Runner {
    Object run(Runner.Supplier block);

    interface Supplier {
        Object get();
    }
}
