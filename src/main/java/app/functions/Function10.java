package app.functions;

import app.lang.FunctionBase;

/**
 * Declares no methods; implementers satisfy only FunctionBase.
 */
public interface Function10 extends FunctionBase {
}
