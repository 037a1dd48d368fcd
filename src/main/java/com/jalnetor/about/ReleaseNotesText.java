/*
 * Mutable holder for one release-notes HTML string, null until assigned.
 */
package com.jalnetor.about;

class ReleaseNotesText {
	public String html;
}
