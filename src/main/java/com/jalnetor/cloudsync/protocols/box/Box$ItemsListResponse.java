package com.jalnetor.cloudsync.protocols.box;

import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.commons.utils.CommonUtils;

import java.util.List;

/**
 * A list reply from Box. entries starts as an empty list, so the loops over it do not need a null
 * check.
 */
public class Box$ItemsListResponse extends BaseModel {

	public Integer total_count;
	public Integer limit;
	public Integer offset;

	@ProviderFor(Box$ItemResource.class)
	public List<Box$ItemResource> entries = CommonUtils.newArrayList();

	@ProviderFor(Box$Order.class)
	public List<Box$Order> order = CommonUtils.newArrayList();
}
