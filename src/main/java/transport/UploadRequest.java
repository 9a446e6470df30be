/*
 * Pairs the Firebase DataEncoder that serializes an upload body with the read timeout; both fields
 * are final and set only here.
 */
package transport;

import com.google.firebase.encoders.DataEncoder;

/**
 * What an upload needs besides its target: the encoder of the body and the read timeout.
 */
public final class UploadRequest {
    public final DataEncoder encoder;
    public final int readTimeout;

    public UploadRequest(DataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }
}
