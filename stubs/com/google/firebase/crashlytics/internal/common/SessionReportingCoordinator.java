// Stand-in for Firebase Crashlytics (not served here): sends the session reports.
package com.google.firebase.crashlytics.internal.common;

public class SessionReportingCoordinator {
}
