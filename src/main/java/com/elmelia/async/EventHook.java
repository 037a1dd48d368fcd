/*
 * Holds an empty package-private onEvent that subclasses in this package override.
 */
package com.elmelia.async;

public class EventHook {
	
	void onEvent() {
		
	}
}
