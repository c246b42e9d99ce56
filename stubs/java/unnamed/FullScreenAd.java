// Stand-in for the ad SDK's interstitial (full-screen) ad; it never loads an ad.
package unnamed;

import android.content.Context;

public class FullScreenAd {
    public boolean loadRequested;

    public FullScreenAd(Context context) {}

    public void setAdUnitId(String id) {}

    public void loadAd(AdRequest request) { loadRequested = true; }

    public void setAdListener(AdEventListener l) {}

    public boolean isLoaded() { return false; }

    public void show() {}
}
