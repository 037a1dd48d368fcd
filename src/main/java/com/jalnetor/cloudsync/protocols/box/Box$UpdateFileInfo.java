package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * parent starts out null, so a rename built from this class sets only the name.
 */
public class Box$UpdateFileInfo extends BaseModel {

	public String name;

	public Box$Parent parent;
}
