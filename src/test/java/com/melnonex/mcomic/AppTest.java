/*
 * Shared setup for the Robolectric tests. A static block starts the local servers once when the
 * class loads; if that fails, every test of the class fails. Helpers launch activities, wait on
 * conditions and collect started intents.
 */
package com.melnonex.mcomic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: the stand-in servers on loopback, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        try {
            standin.Servers.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what a test's last tap posted (Butter Knife's click debouncing re-enables clicks so). */
    @After
    public void settle() {
        // Idling runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (and lets background work run) until the condition holds, 15 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 300; i++) {
                // Each round advances the looper's clock 100 ms, then sleeps 50 ms of real time so
                // background threads can progress. An exception from the condition becomes an
                // AssertionError.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.call()) return;
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Every activity started so far, oldest first; the list is emptied. */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Inserting each at the front reverses the order Robolectric hands them out.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            intents.add(0, i);
        return intents;
    }
}
