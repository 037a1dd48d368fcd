/*
 * Contract that LogcatSettings.commit raises through the event hub, so subscribers can reload
 * after a save.
 */
package com.jalnetor.logging;

public interface Refreshable {
    void refresh();
}
