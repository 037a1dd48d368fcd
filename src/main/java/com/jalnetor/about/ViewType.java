/*
 * Holds two integer view-type constants; the private constructor prevents instances.
 */
package com.jalnetor.about;

class ViewType {

	public static final int TYPE_FIRST = 1;

	public static final int TYPE_SECOND = 2;

	private ViewType() {
	}

}
