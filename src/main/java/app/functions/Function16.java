package app.functions;

import app.lang.FunctionBase;

/**
 * Declares no methods; it only extends FunctionBase.
 */
public interface Function16 extends FunctionBase {
}
