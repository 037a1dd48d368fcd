/*
 * Declares a subclass of EventBus that adds no members.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.elmelia.eventing.EventBus;

public class SyncEvent extends EventBus {
}
