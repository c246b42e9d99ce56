// Stand-in for the ad SDK's ad event listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
}
