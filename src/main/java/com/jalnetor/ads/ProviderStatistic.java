package com.jalnetor.ads;

/**
 * One ad provider's entry; only its id is read.
 */
public class ProviderStatistic {
	/**
	 * Null unless assigned; nothing here gives it a default.
	 */
	public String id;
}
