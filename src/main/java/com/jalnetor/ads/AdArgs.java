package com.jalnetor.ads;

/**
 * Options for one ad slot.
 */
public class AdArgs {
	/**
	 * Like any unset boolean field, this defaults to false.
	 */
	public boolean allowNativeAd;
}
