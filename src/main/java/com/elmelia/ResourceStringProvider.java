/*
 * Resolves string resource ids against the context taken from CommonUtils.getContext when the
 * provider is built.
 */
package com.elmelia;

import android.content.Context;

import com.jalnetor.commons.utils.CommonUtils;

public class ResourceStringProvider implements StringResolver {

	private Context context;

	public ResourceStringProvider() {
		// The context is captured once, here, and every later lookup uses it.
		context = CommonUtils.getContext();
	}

	@Override
	public String getString2(int resId) {
		return context.getString(resId);
	}
}
