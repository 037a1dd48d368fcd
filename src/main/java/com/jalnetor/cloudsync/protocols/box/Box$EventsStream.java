package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

/**
 * One page of user events. next_stream_position is the cursor to pass to the next getEvents call.
 */
public class Box$EventsStream extends BaseModel {

	public int chunk_size;

	public long next_stream_position;

	@ProviderFor(Box$EventResource.class)
	public List<Box$EventResource> entries = CommonUtils.newArrayList();
}
