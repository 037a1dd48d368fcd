/*
 * Implements Describable by returning a newly generated UUID string on each call.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.commons.utils.CommonUtils;

public class DefaultDescribable implements Describable {
	@Override
	public String describe() {
		return CommonUtils.generateUuid();
	}
}
