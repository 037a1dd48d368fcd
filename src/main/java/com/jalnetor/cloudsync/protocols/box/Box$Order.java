package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * A sort key and its direction as reported in a list reply.
 */
public class Box$Order extends BaseModel {

	public String by;

	public String direction;
}
