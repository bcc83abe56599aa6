/*
 * Kotlin function type of one Object argument, returning an Object.
 */
package app.functions;

import kotlin.Function;

public interface StringCallback extends Function {
    Object invoke(Object s);
}
