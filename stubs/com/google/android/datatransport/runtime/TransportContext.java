// Stand-in for Google's datatransport library (not served here): the backend and priority that events are sent under.
package com.google.android.datatransport.runtime;

/**
 * Only a backend name; the library's also carries extras and a priority.
 */
public class TransportContext {
    public final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }
}
