package app.mapper;

import android.net.Uri;

import mapping.MappingContext;

public final class StringMapper implements Mapper {
    @Override
    public Object map(Object value, MappingContext mappingContext) {
        String it = (String) value;
        return this.toUri(it, mappingContext);
    }

    /**
     * Uri.parse does not validate, so malformed text still yields a Uri.
     */
    public Uri toUri(String it, MappingContext mappingContext) {
        return Uri.parse(it);
    }
}
