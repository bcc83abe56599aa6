package app.functions;

import app.lang.FunctionBase;

/**
 * Adds nothing to FunctionBase; it declares no invoke method.
 */
public interface Function8 extends FunctionBase {
}
