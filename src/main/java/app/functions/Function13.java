/*
 * Interface extending kotlin.Function and declaring no additional methods at all.
 */
package app.functions;

import kotlin.Function;

public interface Function13 extends Function {
}
