/*
 * Marker interface extending kotlin.Function, with no methods of its own.
 */
package app.functions;

import kotlin.Function;

public interface Function10 extends Function {
}
