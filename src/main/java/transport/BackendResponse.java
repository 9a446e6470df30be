/*
 * A value holder whose three fields are final and set only by the constructor, so a response
 * cannot change once it is built.
 */
package transport;

import java.net.URL;

/**
 * The outcome of an upload: the HTTP status, where a redirect points, and how long to wait
 * before the next request.
 */
public final class BackendResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public BackendResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
