// Stand-in for Google's datatransport library (not served here): the SQLite event store, with the clock that stamps its metrics.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class SQLiteEventStore {
    public interface Clock {
        long getTime();
    }

    public final Clock clock;

    public SQLiteEventStore(Clock clock) {
        this.clock = clock;
    }
}
