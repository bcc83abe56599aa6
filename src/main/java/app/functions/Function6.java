package app.functions;

import app.lang.FunctionBase;

public interface Function6 extends FunctionBase {
    /**
     * Six untyped positional arguments with an untyped result.
     */
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
