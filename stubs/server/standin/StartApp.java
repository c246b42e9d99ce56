// Start command (stands in for launching the app on a device): starts the stand-in servers, taps
// the launcher icon under Robolectric, follows the screens the app opens and prints the last one.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.melnonex.mcomic.activity.SplashActivity;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static {
        try { Servers.start(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.melnonex.mcomic", SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        String screen = "";
        int still = 0;
        // The run ends after 20 s or after 30 rounds with unchanged screen text, where the app on
        // a device keeps running.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && still < 30; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next);
                // An intent with no component is only printed, where a device would resolve it to
                // an activity; the earlier activity is never paused or stopped, unlike on Android.
                if (next.getComponent() != null)
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                still = 0;
                continue;
            }
            String now = show(activity);
            still = now.equals(screen) ? still + 1 : 0;
            screen = now;
        }
        System.out.println("Screen: " + activity.getClass().getName() + "\n" + screen);
    }

    static String show(Activity a) {
        StringBuilder out = new StringBuilder();
        walk(a.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            out.append("Dialog:\n");
            walk(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    // visible TextViews' texts (a closed drawer counts as shown); lists print their adapters' items
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void walk(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE && !(v.getParent() instanceof DrawerLayout)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        if (v instanceof AdapterView) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++) walk(ad.getView(i, null, (ViewGroup) v), out);
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter ad = ((RecyclerView) v).getAdapter();
            for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
                RecyclerView.ViewHolder h = ad.createViewHolder((ViewGroup) v, ad.getItemViewType(i));
                ad.bindViewHolder(h, i);
                walk(h.itemView, out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
