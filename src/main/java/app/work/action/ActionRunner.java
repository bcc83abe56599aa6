package app.work.action;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;

public final class ActionRunner implements Action {
  private final ActionHandler handler;
  private final ImageResult action;

  public ActionRunner(ActionHandler handler, ImageResult action) {
    this.handler = handler;
    this.action = action;
  }

  @Override
  public void run() {
    // Only SuccessResult and ErrorResult reach the handler; any other ImageResult is dropped without notice.
    if (action instanceof SuccessResult) {
      // SuccessResult hands its own drawable to onSuccess, while ErrorResult goes through ImageResult.getDrawable() to onError.
      handler.onSuccess(((SuccessResult) action).getDrawable());
    } else if (action instanceof ErrorResult) {
      handler.onError(action.getDrawable());
    }
  }

  public static final class DefaultFactory implements Action.Factory {
    @Override
    public Action create(ActionHandler handler, ImageResult action) {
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
