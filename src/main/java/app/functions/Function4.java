package app.functions;

import app.lang.FunctionBase;

public interface Function4 extends FunctionBase {
    /**
     * Arguments are untyped and positional; call sites must keep their order.
     */
    Object invoke(Object first, Object second, Object third, Object fourth);
}
