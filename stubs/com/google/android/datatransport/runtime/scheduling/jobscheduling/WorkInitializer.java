// Stand-in for Google's datatransport library (not served here): schedules the uploads of every active context at start.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public class WorkInitializer {
    public final EventStore b;
    public final WorkScheduler c;

    public WorkInitializer(EventStore store, WorkScheduler scheduler) {
        this.b = store;
        this.c = scheduler;
    }
}
