package com.elmelia;

import com.elmelia.eventing.EventBus;

/**
 * The event bus of one activity, dialog or fragment: its lifecycle callbacks are dispatched to the
 * listeners registered here, synchronously, on the caller's thread.
 */
public class ActivityEventHub extends EventBus {
}
