package app.work.command;

import event.LoadEvent;

/**
 * An interface to represent terminal runnables that affect the state of {@link ActionTarget}s.
 */
public interface Action {

    void run();

    interface ActionFactory {

        final class DefaultActionFactory {
            static final DefaultActionFactory INSTANCE = new DefaultActionFactory();

            private DefaultActionFactory() {}
        }

        DefaultActionFactory COMPANION = DefaultActionFactory.INSTANCE;

        /**
         * The default factory builds ActionHandler instances, which forward start and success
         * events to the target.
         */
        ActionFactory DEFAULT_FACTORY = new ActionHandler.Factory();

        Action create(ActionTarget target, LoadEvent event);
    }
}
