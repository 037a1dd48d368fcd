/*
 * Typed accessors over a SettingsStore preferences file for the logcat switch, the chosen tag list
 * and auto-scroll. commit saves and then raises Refreshable through the EventHub found in
 * ServiceLocator, so each save notifies subscribers. resetAsync runs that commit on an AsyncTask
 * background thread.
 */
package com.jalnetor.logging;

import android.os.AsyncTask;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.preferences.SettingsStore;

import java.util.List;

public class LogcatSettings extends SettingsStore {
    @Override
    protected String getPreferencesName() {
        return "com.jalnetor.logging";
    }

    private LogcatSettings() {
    }

    public static LogcatSettings loadPreferences() {
        return new LogcatSettings();
    }

    @Override
    public void commit() {
        super.commit();
        // Raised after super.commit so that subscribers reading settings in refresh see the saved
        // values.
        getPublisher().raise(Refreshable.class).refresh();
    }

    public void resetAsync() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                commit();
                return null;
            }
        }.execute();
    }

    private EventHub getPublisher() {
        return (EventHub) ServiceLocator.get(EventHub.class);
    }

    public boolean isEnabled() {
        // Logging stays off until it is explicitly enabled.
        return getBoolean(LogcatKeys.ENABLED_KEY, false);
    }

    public void setEnabled(boolean enabled) {
        setBoolean(LogcatKeys.ENABLED_KEY, enabled);
    }

    public List<String> getTags() {
        return getStringList(LogcatKeys.TAGS_KEY);
    }

    public void setTags(List<String> tags) {
        setStringList(LogcatKeys.TAGS_KEY, tags);
    }

    public boolean isAutoScroll() {
        // Auto-scroll defaults to on, unlike the enabled flag.
        return getBoolean(LogcatKeys.AUTO_SCROLL_KEY, true);
    }

    public void setAutoScroll(boolean autoScroll) {
        setBoolean(LogcatKeys.AUTO_SCROLL_KEY, autoScroll);
    }
}
