// Stand-in for Firebase Crashlytics (not served here): the native crash component.
package com.google.firebase.crashlytics.internal;

public interface CrashlyticsNativeComponent {
}
