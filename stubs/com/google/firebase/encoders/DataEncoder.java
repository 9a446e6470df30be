// Stand-in for Firebase encoders (not served here): writes a value to a writer.
package com.google.firebase.encoders;

import java.io.IOException;
import java.io.Writer;

public interface DataEncoder {
    void encode(Object value, Writer writer) throws IOException, EncodingException;
}
