package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * Request body for creating a folder. parent starts non-null so callers can set parent.id right
 * away.
 */
public class Box$CreateFolderRequest extends BaseModel {

	public String name;
	public Box$Parent parent = new Box$Parent();
}
