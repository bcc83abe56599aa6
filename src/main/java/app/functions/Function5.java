package app.functions;

import app.lang.FunctionBase;

public interface Function5 extends FunctionBase {
    /**
     * Five untyped positional arguments; swapping them goes unnoticed by the compiler.
     */
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth);
}
