// Stand-in for Google's datatransport library (not served here): the guard around the store's critical sections.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
