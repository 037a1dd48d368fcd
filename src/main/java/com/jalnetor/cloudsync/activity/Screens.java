package com.jalnetor.cloudsync.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of StartActivity. Each is a stack of screen items whose first item is its root; the
 * activity tells screens apart by the identity of these lists.
 */
public class Screens {
    public static final Object overview = "overview";
    public static final Object errors = "errors";
    public static final Object changes = "changes";

    public static final List<Object> log = screen("log");
    public static final List<Object> configuredFolders = screen("configuredFolders");
    public static final List<Object> editSyncFolders = screen("editSyncFolders");
    public static final List<Object> login = screen("login");
    /**
     * The root of info is the very object overview, so an identity check against overview matches
     * the info root.
     */
    public static final List<Object> info = screen(overview);

    /**
     * Each call makes a new list, so two screens with equal roots still differ by identity.
     */
    private static List<Object> screen(Object root) {
        List<Object> items = new ArrayList<Object>();
        items.add(root);
        return items;
    }

    /**
     * Drops the items an earlier visit pushed, so a screen always opens at its root.
     */
    public static List<Object> root(List<Object> screen) {
        // The shared list itself is trimmed, and its root is never removed. A list of one item is
        // returned unchanged.
        while (screen.size() > 1) {
            screen.remove(screen.size() - 1);
        }
        return screen;
    }
}
