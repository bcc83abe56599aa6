package app.work.action;

/** Target that an {@link Action} hands its result to. */
public interface ActionHandler extends coil.target.Target {}
