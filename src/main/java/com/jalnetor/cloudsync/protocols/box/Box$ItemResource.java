package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.annotations.Column;

/**
 * A file or folder as Box returns it. type holds "file" or "folder", compared ignoring case. etag
 * is what the code sends as If-Match.
 */
public class Box$ItemResource extends BaseModel {

	public String id;

	public String sequence_id;

	public String etag;

	public String type;

	@Column(name = "name")
	public String name;

	public String description;

	public Integer size;

	public Box$ItemsListResponse path_collection;

	public Box$ItemResource parent;

	public String item_status;

	public String sha1;

	public boolean synced;
}
