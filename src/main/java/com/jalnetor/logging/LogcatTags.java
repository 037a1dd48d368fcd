/*
 * Process-wide list of selectable tag names, empty until setTags replaces it; getTags returns the
 * stored list itself.
 */
package com.jalnetor.logging;

import com.jalnetor.commons.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class LogcatTags {
    private static List<String> tags = Collections.emptyList();

    public static List<String> getTags() {
        return tags;
    }

    public static void setTags(String... list) {
        tags = CommonUtils.asList(list);
    }
}
