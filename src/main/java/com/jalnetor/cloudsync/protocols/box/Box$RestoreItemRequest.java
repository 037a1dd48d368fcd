package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * Body for restoring an item from the trash, with an optional new name and parent.
 */
public class Box$RestoreItemRequest extends BaseModel {

	public String name;
	public Box$Parent parent = new Box$Parent();
}
