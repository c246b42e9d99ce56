// Stand-in for the ad SDK's ad request (built by its Builder).
package unnamed;

public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
