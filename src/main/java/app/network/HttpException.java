/*
 * Unchecked exception holding an OkHttp Response, with a message built from its status code and
 * text.
 */
package app.network;

import okhttp3.Response;

public final class HttpException extends RuntimeException {
    private final Response response;

    public HttpException(Response response) {
        super("HTTP " + response.code() + ": " + response.message());
        this.response = response;
    }
}
