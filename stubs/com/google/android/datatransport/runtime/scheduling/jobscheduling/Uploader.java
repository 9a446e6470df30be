// Stand-in for Google's datatransport library (not served here): the uploader, with the health-metrics store it resets.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public class Uploader {
    public final ClientHealthMetricsStore clientHealthMetricsStore;

    public Uploader(ClientHealthMetricsStore store) {
        this.clientHealthMetricsStore = store;
    }
}
