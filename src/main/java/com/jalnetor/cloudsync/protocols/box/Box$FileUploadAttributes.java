package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * JSON for the attributes part of a new-file upload. parent starts non-null so parent.id can be
 * set directly.
 */
public class Box$FileUploadAttributes extends BaseModel {

	public String name;
	public Box$Parent parent = new Box$Parent();
}
