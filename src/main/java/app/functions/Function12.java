package app.functions;

import app.lang.FunctionBase;

/**
 * No methods of its own beyond those of FunctionBase.
 */
public interface Function12 extends FunctionBase {
}
