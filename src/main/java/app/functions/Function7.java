package app.functions;

import app.lang.FunctionBase;

public interface Function7 extends FunctionBase {
    /**
     * Seven untyped positional arguments; order at call sites must match.
     */
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh);
}
