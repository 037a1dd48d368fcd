/*
 * Builds the active Track list. init stores the always-on names, publishes the selectable tags to
 * LogcatTags and applies them at once. applyTracks appends the saved tags only when logging is
 * enabled.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrackSetup {
    private static String[] tagNames;

    public static void init(String[] names, String... tags) {
        tagNames = names;
        LogcatTags.setTags(tags);
        applyTracks();
    }

    /**
     * Expects init to have set tagNames. Example: names [X] with logging enabled and saved [a, b]
     * gives [X, a, b]; with logging disabled it gives [X].
     */
    public static void applyTracks() {
        List<String> list = CommonUtils.asMutableList(tagNames);
        LogcatSettings settings = LogcatSettings.loadPreferences();
        if (settings.isEnabled()) {
            list.addAll(settings.getTags());
        }

        Track.setTracks(list);
    }

    public static Set<String> toSet(Collection<String> tags) {
        Set<String> newSet = new HashSet<String>();
        newSet.addAll(tags);
        return newSet;
    }
}
