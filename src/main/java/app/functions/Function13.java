package app.functions;

import app.lang.FunctionBase;

/**
 * Empty interface; only the FunctionBase contract applies.
 */
public interface Function13 extends FunctionBase {
}
