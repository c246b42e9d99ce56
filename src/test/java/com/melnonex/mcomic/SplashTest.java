/*
 * Checks how the splash screen routes: by the value served at update/key and by a notification
 * message extra. It also checks when the offline read button shows. Each launch sets the served
 * value, makes the Firebase client read it afresh, then starts SplashActivity and waits until it
 * finishes or shows a dialog. started() drains intents between checks, so each assertion sees only
 * what the latest launch or tap opened.
 */
package com.melnonex.mcomic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.melnonex.mcomic.activity.DemoActivity;
import com.melnonex.mcomic.activity.DownloadActivity;
import com.melnonex.mcomic.activity.MainActivity;
import com.melnonex.mcomic.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConstants;
import unnamed.ComicItem;
import unnamed.DatabaseManager;

public class SplashTest extends AppTest {

    /** Serves the routing value, then launches the splash screen and waits until it routes. */
    static SplashActivity launch(String update, Intent intent) {
        System.setProperty("mcomic.update", update);
        // Dropping and reopening the connection makes the client fetch again instead of answering
        // from its last state.
        Firebase.goOffline();
        Firebase.goOnline();
        // the client caches what it has seen: wait until it has the new value
        String[] seen = {null};
        new Firebase(AppConstants.FIREBASE_URL).child("update/key").addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { seen[0] = String.valueOf(snapshot.getValue()); }
            public void onCancelled(FirebaseError error) { }
        });
        waitFor(() -> update.equals(seen[0]));
        SplashActivity splash = start(SplashActivity.class, intent);
        waitFor(() -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return splash;
    }

    static List<String> targets(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        // Component intents give the short class name, e.g. ".activity.MainActivity"; intents
        // without a component, such as store links, give their data string.
        for (Intent i : intents)
            names.add(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getDataString());
        return names;
    }

    @Test
    public void launchRoutesByTheUpdateValue() {
        launch("0", new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), started().get(0).getComponent().getClassName());
        launch("1", new Intent(Intent.ACTION_MAIN));
        assertEquals(DemoActivity.class.getName(), started().get(0).getComponent().getClassName());
        // Any other value is treated as a package name, and the dialog's OK opens the store
        // details link built from it.
        launch("abc.app", new Intent(Intent.ACTION_MAIN));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update app", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true still idles the looper once for 100 ms, letting the
        // click's posted work run.
        waitFor(() -> true);
        assertEquals("market://details?id=abc.app", started().get(0).getDataString());
    }

    @Test
    public void notificationMessagesRoute() {
        // Each pair is a message and the single screen or link it should open first, or null when
        // it opens nothing; "Update--x" has no third part and so no link.
        String[][] cases = {{"Update--x--abc.app", "market://details?id=abc.app"},
                {"facebook page", "https://www.facebook.com/Example-Page-100000000000000/"}, {"hello", ".activity.MainActivity"},
                {"Update--x", null}, {"", null}};
        for (String[] c : cases) {
            launch("1", new Intent().putExtra("message", c[0]));
            List<String> names = targets(started());
            // the Firebase value "1" always routes to the demo screen last
            assertEquals(c[0], ".activity.DemoActivity", names.remove(names.size() - 1));
            assertEquals(c[0], c[1] == null ? new ArrayList<String>() : java.util.Collections.singletonList(c[1]), names);
        }
    }

    @Test
    public void offlineReadButtonShowsOnlyWithADownload() {
        SplashActivity splash = launch("1", new Intent(Intent.ACTION_MAIN));
        assertEquals(View.GONE, splash.findViewById(R.id.btnReadComic).getVisibility());
        ComicItem comic = new ComicItem();
        // Nothing else is set, because the check only needs one stored record flagged downloaded.
        comic.setDownloaded(true);
        DatabaseManager.getInstance().save(comic);
        splash = launch("1", new Intent(Intent.ACTION_MAIN));
        // Drains the intents from the launch so the next call returns only the click's.
        started();
        View button = splash.findViewById(R.id.btnReadComic);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(DownloadActivity.class.getName(), started().get(0).getComponent().getClassName());
    }
}
