/*
 * Turns an OkHttp HttpUrl into its string form, ignoring the options; any other input fails the
 * cast.
 */
package app.mapper;

import coil.request.Options;

import okhttp3.HttpUrl;

public final class HttpUrlMapper implements Mapper {
    @Override
    public Object map(Object value, Options mappingContext) {
        HttpUrl it = (HttpUrl) value;
        return this.toUrlString(it, mappingContext);
    }

    public String toUrlString(HttpUrl it, Options mappingContext) {
        return it.toString();
    }
}
