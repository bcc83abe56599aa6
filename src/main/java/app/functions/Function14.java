package app.functions;

import app.lang.FunctionBase;

/**
 * Declares nothing beyond what FunctionBase already requires.
 */
public interface Function14 extends FunctionBase {
}
