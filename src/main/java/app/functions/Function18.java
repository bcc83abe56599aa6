package app.functions;

import app.lang.FunctionBase;

/**
 * Empty extension of FunctionBase.
 */
public interface Function18 extends FunctionBase {
}
