package app.functions;

import app.lang.FunctionBase;

/**
 * Marker type with no methods beyond those of FunctionBase.
 */
public interface Function22 extends FunctionBase {
}
