package app.functions;

import app.lang.FunctionBase;

/**
 * Empty extension of FunctionBase with no methods of its own.
 */
public interface Function9 extends FunctionBase {
}
