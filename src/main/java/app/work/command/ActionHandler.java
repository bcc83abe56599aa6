/*
 * Turns an image load event into a call on its target: the factory pairs a target with an event,
 * and run sends the event's image to the start or success callback.
 */
package app.work.command;

import event.LoadEvent;
import event.LoadStartedEvent;
import event.LoadSucceededEvent;

public final class ActionHandler implements Action {

    private final LoadEvent event;
    private final ActionTarget callback;

    public ActionHandler(ActionTarget callback, LoadEvent event) {
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        // An event that is neither started nor succeeded matches neither branch, so run does
        // nothing.
        if (event instanceof LoadStartedEvent) {
            callback.onLoadStarted(((LoadStartedEvent) event).getImage());
        } else if (event instanceof LoadSucceededEvent) {
            callback.onLoadSucceeded(event.getImage());
        }
    }

    public static final class Factory implements Action.ActionFactory {
        @Override
        public Action create(ActionTarget target, LoadEvent event) {
            return new ActionHandler(target, event);
        }

        @Override
        public boolean equals(Object other) {
            // Any Factory equals any other, which agrees with hashCode depending only on the
            // class.
            return other instanceof Factory;
        }

        @Override
        public int hashCode() {
            return Factory.class.hashCode();
        }
    }
}
