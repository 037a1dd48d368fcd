package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;

/**
 * Wraps a parent folder id in the nested form the request bodies use.
 */
public class Box$Parent extends BaseModel {

	public String id;
}
