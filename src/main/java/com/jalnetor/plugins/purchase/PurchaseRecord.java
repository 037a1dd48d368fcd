/*
 * Stored row of one purchase: item type, JSON, signature.
 */
package com.jalnetor.plugins.purchase;

import com.jalnetor.cache.model.CacheEntity;

public class PurchaseRecord extends CacheEntity {
	public String itemType;
	public String originalJson;
	public String signature;
}
