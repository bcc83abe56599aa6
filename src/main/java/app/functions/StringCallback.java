package app.functions;

import app.lang.FunctionBase;

public interface StringCallback extends FunctionBase {
    /**
     * Takes one untyped argument and returns an untyped result; callers must cast.
     */
    Object invoke(Object s);
}
