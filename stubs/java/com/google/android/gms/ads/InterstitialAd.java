// Stand-in for the ad SDK's interstitial (full-screen) ad; it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /**
     * Absent from the SDK class; only loadAd sets it.
     */
    public boolean loadRequested;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) {}

    public void loadAd(AdRequest request) { loadRequested = true; }

    public void setAdListener(AdListener l) {}

    public boolean isLoaded() { return false; }

    public void show() {}
}
