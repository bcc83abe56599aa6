package app.work.command;

import app.imageloading2.ImageLoadCallback;

/**
 * An interface to represent a target the can be driven from the outcome of loading an image.
 */
public interface ActionTarget extends ImageLoadCallback {
}
