package app.functions;

import app.lang.FunctionBase;

/**
 * Marker type; it adds no methods to FunctionBase.
 */
public interface Function11 extends FunctionBase {
}
