/*
 * A value holder with final fields; the constructor takes url, body and apiKey in that order, not
 * in field order.
 */
package transport;

import java.net.URL;

/**
 * One upload: where it goes, the API key if any, and the body to encode.
 */
public final class UploadConfig {
    public final URL url;
    public final String apiKey;
    public final Object body;

    public UploadConfig(URL url, Object body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
