package app.mapper;

import mapping.MappingContext;

/**
 * Converts one value; the context supplies extra input such as an Android Context.
 */
public interface Mapper {
    Object map(Object value, MappingContext context);
}
