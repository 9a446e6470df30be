// Stand-in for Firebase Crashlytics (not served here): a report file and the session it belongs to.
package com.google.firebase.crashlytics.internal.common;

import java.io.File;

public class CrashlyticsReportWithSessionId {
    private final String sessionId;
    private final File reportFile;

    public CrashlyticsReportWithSessionId(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
