/*
 * Kotlin function type taking a context, column state and composer, returning Object.
 */
package app.functions;

import kotlin.Function;

public interface ColumnContentLambda extends Function {
    Object invoke(Object context, Object columnState, Object composer);
}
