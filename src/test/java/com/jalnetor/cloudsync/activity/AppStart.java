package com.jalnetor.cloudsync.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalnetor.about.EulaActivity;
import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Starts the app as a user does: the first launch shows the licence agreement, the user accepts
 * it, and the launcher activity opens again.
 */
public final class AppStart {

    /**
     * Robolectric runs many tests in one process, whose caches outlive each test's database: the
     * accounts (and with them their folder pairs) an earlier test stored are deleted first.
     */
    public static void signedOut() {
        // A copy is iterated, so rows changing in the table during the loop do not disturb
        // iteration.
        for (OAuthRow row : new ArrayList<OAuthRow>(SyncUtils.getOAuthTable().getAll())) {
            SyncUtils.saveOAuthRow(row);
        }
    }

    public static StartActivity start() {
        // The first launch finishes in onCreate (the system then goes no further than onCreate).
        Robolectric.buildActivity(StartActivity.class).create();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // next is null when the first create started no activity; only the licence screen is
        // handled here.
        if (next != null && EulaActivity.class.getName().equals(next.getComponent().getClassName())) {
            EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, next).setup().get();
            eula.findViewById(R.id.accept).performClick();
            // Takes the activity the accept started off the queue, so a test's own
            // getNextStartedActivity sees only what it caused.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // A second StartActivity stands for the relaunch after the licence and goes through the
        // whole lifecycle.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what the screen posted, drawer animations included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Runs the main looper until the value is there (not null, not false), since the app works on
     * background threads too; at most 10 seconds.
     */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        // 10000 ms, the 10 seconds; the value is polled every 20 ms after the main looper is
        // idled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            // Boolean.FALSE counts as not yet, so a Callable<Boolean> can wait for a condition.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        // Failing as an AssertionError reports the timeout as a test failure.
        throw new AssertionError("timed out");
    }
}
