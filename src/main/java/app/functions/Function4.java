/*
 * Kotlin function type with four Object arguments, returning an Object.
 */
package app.functions;

import kotlin.Function;

public interface Function4 extends Function {
    Object invoke(Object first, Object second, Object third, Object fourth);
}
