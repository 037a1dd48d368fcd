/*
 * Mutable pair of integer width and height, both zero until assigned.
 */
package com.jalnetor.about;

class Dimensions {

	public int width;

	public int height;

}
