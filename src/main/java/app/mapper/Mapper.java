/*
 * Contract for converting a value into another form, given Coil request Options.
 */
package app.mapper;

import coil.request.Options;

public interface Mapper {
    Object map(Object value, Options context);
}
