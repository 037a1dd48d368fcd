package com.jalnetor.cloudsync.activity;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** What the tests do on the screen: find views, pick drawer items. */
public final class UiFinder {

    /**
     * Taps the action bar's home button, which opens the drawer on a root screen. The sandbox draws
     * no frames, so the drawer's slide is finished here as the animation would finish it.
     */
    public static void openDrawer(Activity activity) {
        // android.R.id.home is the id the action bar gives its home button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppStart.idle();
        // Not animated, so the drawer is fully open when this returns.
        drawer(activity).openDrawer(Gravity.LEFT, false);
    }

    /** The device's back key. */
    public static void back(Activity activity) {
        // A full press, down then up, as a device delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle();
    }

    /**
     * menuId may also be an account row id; the account list in the drawer is picked the same way.
     */
    public static void pick(Activity activity, int menuId) {
        NavigationView drawer = find(activity.getWindow().getDecorView(), NavigationView.class);
        drawer.getMenu().performIdentifierAction(menuId, 0);
        AppStart.idle();
        // picking an item closes the drawer
        drawer(activity).closeDrawer(Gravity.LEFT, false);
    }

    static DrawerLayout drawer(Activity activity) {
        return find(activity.getWindow().getDecorView(), DrawerLayout.class);
    }

    /**
     * Depth-first, the root itself included; returns the first match, or null when none.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * All matches in the same depth-first order as find, the root first; empty when none.
     */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** A shown view whose text is the given one. */
    public static TextView text(View view, String text) {
        for (TextView found : all(view, TextView.class)) {
            // The whole text must match, and isShown also rejects views under a hidden parent.
            if (text.equals(found.getText().toString()) && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private UiFinder() {
    }
}
