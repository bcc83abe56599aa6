package app.functions;

import app.lang.FunctionBase;

/**
 * Marker type with no invoke method declared here.
 */
public interface Function15 extends FunctionBase {
}
