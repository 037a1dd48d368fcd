/*
 * Declares no members of its own; it only extends Comparators.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.utils.Comparators;

public interface AppMarkerInterface extends Comparators {
}
