/*
 * Parses a string into a Uri with Uri.parse, ignoring the options; a non-String value fails the
 * cast.
 */
package app.mapper;

import android.net.Uri;

import coil.request.Options;

public final class StringMapper implements Mapper {
    @Override
    public Object map(Object value, Options mappingContext) {
        String it = (String) value;
        return this.toUri(it, mappingContext);
    }

    public Uri toUri(String it, Options mappingContext) {
        return Uri.parse(it);
    }
}
