/*
 * Represents an operation's state as one of three State subclasses: success, in progress, or a
 * failure that carries its cause. The State constructor is package-private, and Success and
 * InProgress have private constructors, so those two appear only as the shared instances at the
 * end.
 */
package app.work.core;

import androidx.annotation.NonNull;

public interface Operation {



    abstract class State {
        State() {
        }

        public static final class Success extends State {
            private Success() {

            }

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }

        public static final class InProgress extends State {
            private InProgress() {

            }

            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Failure extends State {

            private final @NonNull
            Throwable cause;

            public Failure(@NonNull Throwable cause) {
                this.cause = cause;
            }

            @Override
            public String toString() {
                // Only the cause's message is shown; a null message prints as "null".
                return "FAILURE (" + cause.getMessage() + ")";
            }
        }
    }

    // Shared state instances
    State.Success success = new State.Success();
    State.InProgress inProgress = new State.InProgress();
}
