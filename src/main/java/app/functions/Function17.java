package app.functions;

import app.lang.FunctionBase;

/**
 * Adds no methods to FunctionBase.
 */
public interface Function17 extends FunctionBase {
}
