/*
 * Marker interface extending kotlin.Function, declaring no methods of its own.
 */
package app.functions;

import kotlin.Function;

public interface Function18 extends Function {
}
