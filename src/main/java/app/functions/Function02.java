package app.functions;

import app.lang.FunctionBase;

/**
 * Declares no methods; only the FunctionBase contract applies.
 */
public interface Function02 extends FunctionBase {
}
