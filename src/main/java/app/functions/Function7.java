/*
 * Kotlin function type with seven Object arguments, returning an Object.
 */
package app.functions;

import kotlin.Function;

public interface Function7 extends Function {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh);
}
