package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * A single entry of the events stream. source is the item the event refers to.
 */
public class Box$EventResource extends BaseModel {

	public String event_id;

	public String event_type;

	public Box$ItemResource source;

	public String session_id;

	public String type;
}
