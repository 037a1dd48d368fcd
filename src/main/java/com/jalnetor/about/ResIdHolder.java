/*
 * Mutable holder for one resource id, zero until assigned.
 */
package com.jalnetor.about;

class ResIdHolder {
	public int resId;
}
