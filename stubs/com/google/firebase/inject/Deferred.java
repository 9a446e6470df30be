// Stand-in for Firebase inject (not served here): a value that becomes available later.
package com.google.firebase.inject;

public interface Deferred {
    interface DeferredHandler {
        void handle(Provider provider);
    }
}
