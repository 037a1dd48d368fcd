/*
 * Looks up a string by resource id; ResourceStringProvider implements it with an Android context.
 */
package com.elmelia;

public interface StringResolver {
	String getString2(int resId);
}
