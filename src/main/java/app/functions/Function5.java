/*
 * Kotlin function type with five Object arguments, returning an Object.
 */
package app.functions;

import kotlin.Function;

public interface Function5 extends Function {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth);
}
