/*
 * Holds a queued payload with its owner and an ordering timestamp from Ids.next().
 */
package com.elmelia.async2;

import com.jalnetor.commons.Ids;

class QueueItem {
	final PriorityWorkQueue owner;
	public Object payload;
	public long timestamp;

	QueueItem(PriorityWorkQueue owner) {
		this.owner = owner;
		this.timestamp = Ids.next();
	}
}
