/*
 * Interface extending kotlin.Function that adds no methods of its own.
 */
package app.functions;

import kotlin.Function;

public interface Function9 extends Function {
}
