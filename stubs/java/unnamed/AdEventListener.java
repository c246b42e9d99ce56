// Stand-in for the ad SDK's ad event listener.
package unnamed;

public abstract class AdEventListener {
    public void onAdLoaded() {}
}
