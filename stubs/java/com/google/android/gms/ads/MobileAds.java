// Stand-in for the ad SDK's service entry point: only records that it was started.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    public static synchronized void initialize(Context context) { initialized = true; }

    public static synchronized boolean isInitialized() { return initialized; }
}
