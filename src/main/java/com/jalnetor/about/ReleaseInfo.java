/*
 * Mutable record of major, minor and patch numbers, a title, a build and a revision.
 */
package com.jalnetor.about;

class ReleaseInfo {

	public int major;

	public int minor;

	public int patch;

	public String title;

	public int build;

	public int revision;

}
