package app.functions;

import app.lang.FunctionBase;

/**
 * Marker type with no methods beyond FunctionBase.
 */
public interface Function20 extends FunctionBase {
}
