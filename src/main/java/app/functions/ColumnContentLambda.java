package app.functions;

import app.lang.FunctionBase;

public interface ColumnContentLambda extends FunctionBase {
    /**
     * Three untyped arguments in context, column state, composer order; the result is untyped.
     */
    Object invoke(Object context, Object columnState, Object composer);
}
