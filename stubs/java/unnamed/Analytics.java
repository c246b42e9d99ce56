// Stand-in for the analytics SDK's entry point.
package unnamed;

import android.content.Context;

public class Analytics {
    private final Context context;

    private Analytics(Context context) { this.context = context; }

    public static Analytics getInstance(Context context) { return new Analytics(context); }

    /**
     * The resource id is ignored here, and every call returns the one shared Tracker.
     */
    public Tracker newTracker(int configXmlResId) { return Tracker.getInstance(context); }
}
