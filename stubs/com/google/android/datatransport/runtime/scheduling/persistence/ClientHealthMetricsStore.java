// Stand-in for Google's datatransport library (not served here): where the client's health counters are kept.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
    Object loadClientMetrics();

    void resetClientMetrics();
}
