// Stand-in for the mobile ads SDK (not served here): the start-up result, which carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
