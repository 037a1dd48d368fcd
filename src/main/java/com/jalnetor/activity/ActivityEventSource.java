/*
 * An EventBus subclass with no members of its own; each fragment base keeps one as its event
 * source.
 */
package com.jalnetor.activity;

import com.elmelia.eventing.EventBus;

public class ActivityEventSource extends EventBus {
}
