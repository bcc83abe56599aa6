/*
 * A final subclass whose refresh method only calls the inherited b().
 */
package app.backnav;

public final class EventDispatchingView extends BackCallbackBase {

    public final void refresh() {
        b();
    }
}
