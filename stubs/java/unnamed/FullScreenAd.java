// Stand-in for the ad SDK's interstitial (full-screen) ad; it never loads an ad.
package unnamed;

import android.content.Context;

public class FullScreenAd {
    public boolean loadRequested;
    private final Context context;
    private String adUnitId;
    private AdEventListener listener;

    public FullScreenAd(Context context) { this.context = context; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public void loadAd(AdRequest request) { loadRequested = true; }

    public void setAdListener(AdEventListener l) { listener = l; }

    public boolean isLoaded() { return false; }

    public void show() {
        if (!isLoaded()) return;
    }
}
