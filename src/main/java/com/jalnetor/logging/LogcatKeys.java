/*
 * Preference key names used by LogcatSettings; the class cannot be instantiated.
 */
package com.jalnetor.logging;

class LogcatKeys {
    public static final String ENABLED_KEY = "isEnabled";
    public static final String TAGS_KEY = "tags";
    public static final String AUTO_SCROLL_KEY = "autoScroll";

    private LogcatKeys() {
    }
}
