// Stand-in for the analytics SDK's tracker: one shared tracker keeping the events in memory.
package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private static Tracker instance;
    public final List<String> events = new ArrayList<>();

    public static synchronized Tracker getInstance(Context context) {
        if (instance == null) instance = new Tracker();
        return instance;
    }

    public synchronized void logEvent(String name, String value) { events.add(name + ": " + value); }
}
