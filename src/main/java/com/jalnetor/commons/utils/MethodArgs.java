/*
 * Holds the parallel type and value arrays built by ReflectionUtils.toMethodArgs.
 */
package com.jalnetor.commons.utils;

public class MethodArgs {
	public Class<?>[] types;
	public Object[] values;
	public int count;

	protected MethodArgs() {
	}
}
