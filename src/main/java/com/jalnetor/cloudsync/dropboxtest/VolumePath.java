/*
 * Parses "volume:path" text into its two parts and splits the path into "/" segments on demand.
 * The segments are computed on the first call and cached in the instance.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

public class VolumePath {
	private String volume;
	private String path;
	private String[] pathSegments;

	public static VolumePath parse(String text) {
		VolumePath result = new VolumePath();
		// "sd:/a/b" gives volume "sd" and path "/a/b", plain "sd" gives an empty path, and "a:b:c"
		// throws.
		String[] parts = StringUtils.split(text, ":");
		if (parts.length == 2) {
			result.volume = parts[0];
			result.path = parts[1];
		} else if (parts.length == 1) {
			result.volume = parts[0];
			result.path = "";
		} else {
			throw new UnexpectedException(text);
		}
		return result;
	}

	public String getVolume() {
		return volume;
	}

	public String getPath() {
		return path;
	}

	public String[] getPathSegments() {
		// Computed once and kept; later calls return the same array.
		if (pathSegments == null) {
			pathSegments = StringUtils.split(path, "/");
		}
		return pathSegments;
	}

	public String getPathJoined() {
		// Returns only the last path segment, so "/a/b" yields "b".
		return CommonUtils.lastElement(getPathSegments());
	}

	@Override
	public String toString() {
		return String.format("{ volume: '%s', path: '%s' }", volume, path);
	}
}
