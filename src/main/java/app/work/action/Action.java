/*
 * A runnable step plus a factory that builds one from an ActionHandler and a Coil ImageResult.
 */
package app.work.action;

import coil.request.ImageResult;

/** Top-level interface of all Action implementations. */
public interface Action {
  /** Executes the action. */
  void run();

  interface Factory {
    final class Singleton {
      private Singleton() {}

      static final Singleton INSTANCE = new Singleton();
    }

    Singleton SINGLETON = Singleton.INSTANCE;
    /**
     * Creates ActionRunner instances, which hand the result's drawable to the handler.
     */
    Factory DEFAULT_FACTORY = new ActionRunner.DefaultFactory();

    Action create(final ActionHandler actionHandler, final ImageResult action);
  }
}
