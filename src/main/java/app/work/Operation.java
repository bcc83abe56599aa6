package app.work;

public interface Operation {

  /** The state of an {@link Operation}. */
  abstract class State {
    /**
     * The constructor is package-private, so only classes in this package can extend State.
     */
    State() {}

    /** Represents a successful operation. */
    public static final class Success extends State {
      @Override
      public String toString() {
        return "SUCCESS";
      }

      /**
       * The constructor is private; use the shared SUCCESS instance instead.
       */
      private Success() {}
    }

    /** Represents a failure. */
    public static final class Failure extends State {
      private final Throwable cause;

      public Failure(Throwable throwable) {
        cause = throwable;
      }

      @Override
      public String toString() {
        // A null cause throws NullPointerException here; a cause with no message prints "FAILURE
        // (null)".
        return "FAILURE (" + cause.getMessage() + ")";
      }
    }

    /** Represents an in-progress operation. */
    public static final class InProgress extends State {
      @Override
      public String toString() {
        return "IN_PROGRESS";
      }

      /**
       * The constructor is private; use the shared IN_PROGRESS instance instead.
       */
      private InProgress() {}
    }
  }

  /** Shared {@link State.Success} instance. */
  State.Success SUCCESS = new State.Success();

  /** Shared descriptor of an in-progress operation. */
  State.InProgress IN_PROGRESS = new State.InProgress();
}
