package app.work.action;

import k9.e_2;
import k9.h_2;
import k9.o_2;

public final class ActionRunner implements Action {
  private final ActionHandler handler;
  private final h_2 action;

  public ActionRunner(ActionHandler handler, h_2 action) {
    this.handler = handler;
    this.action = action;
  }

  @Override
  public void run() {
    // Only o_2 and e_2 actions reach the handler; any other h_2 is dropped without notice.
    if (action instanceof o_2) {
      // o_2 hands its own a() result to handler.a, while e_2 goes through h_2.a() to handler.c.
      handler.a(((o_2) action).a());
    } else if (action instanceof e_2) {
      handler.c(action.a());
    }
  }

  public static final class DefaultFactory implements Action.Factory {
    @Override
    public Action create(ActionHandler handler, h_2 action) {
      return new ActionRunner(handler, action);
    }

    @Override
    public boolean equals(Object other) {
      // All DefaultFactory instances behave alike, so equality and hashCode depend only on the
      // type.
      return other instanceof DefaultFactory;
    }

    @Override
    public int hashCode() {
      return DefaultFactory.class.hashCode();
    }
  }
}
