/*
 * Mutable holder for one HTML string, null until assigned.
 */
package com.jalnetor.about;

class HtmlHolder {
	public String html;
}
