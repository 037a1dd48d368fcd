/*
 * Prints the app's first screen as an indented view tree for a person to read. The cloud and
 * report servers get their storage in the app's cache directory, the app starts signed out, and
 * the first activity is printed. The servers are stopped in reverse order of start, even when
 * start-up throws.
 */
package com.jalnetor.cloudsync.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetor.stubs.cloud.CloudServer;
import com.jalnetor.stubs.reports.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Not a test: starts the app under Robolectric with the cloud and error-report stand-in servers up
 * (MyApplication, then StartActivity behind the licence agreement) and prints what the screen
 * holds. Its name does not match surefire's includes, so `mvn test` skips it; the README's start
 * command runs it:
 *   mvn -q test-compile surefire:test@default-test -Dtest=ScreenDump
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDump {

    @Test
    public void dump() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        CloudServer server = CloudServer.start(new File(cache, "clouds"));
        ReportServer reports = ReportServer.start(new File(cache, "reports"));
        try {
            AppStart.signedOut();
            print(AppStart.start());
        } finally {
            reports.stop();
            server.stop();
        }
    }

    /**
     * Writes a header line with the activity's class and title, then the tree under its decor
     * view, to standard output in one print.
     */
    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(activity.getClass().getName()).append(" title=\"").append(activity.getTitle())
                .append("\"\n");
        print(activity.getWindow().getDecorView(), "", out);
        System.out.print(out);
    }

    /**
     * Each view gets one line, indented two spaces per level: class name, " #" and its id name
     * when it has an id, its width x height, then GONE or INVISIBLE when not visible, then text
     * and hint for TextViews when non-empty. Children of a GONE group are left out, since none of
     * them is on screen.
     */
    private static void print(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            out.append(" #").append(idName(v));
        }
        out.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v.getVisibility() != View.VISIBLE) {
            out.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text != null && text.length() > 0) {
                out.append(" text=\"").append(text).append('"');
            }
            if (hint != null && hint.length() > 0) {
                out.append(" hint=\"").append(hint).append('"');
            }
        }
        out.append('\n');
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * getResourceEntryName throws NotFoundException for an id that has no resource entry, such as
     * one set in code; the id is then printed in hex, for example 0x1 for id 1.
     */
    private static String idName(View v) {
        try {
            Resources r = v.getResources();
            return r.getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }
}
