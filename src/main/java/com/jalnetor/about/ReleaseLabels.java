/*
 * Mutable pair of display strings: a title text and a version text.
 */
package com.jalnetor.about;

class ReleaseLabels {

	public String titleText;
	public String versionText;

}
