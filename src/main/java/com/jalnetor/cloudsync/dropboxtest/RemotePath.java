/*
 * Models a remote location as an ordered list of PathSegments whose last entry identifies the
 * item: getValue and getName read it, getPath joins every name, and withSegment builds a child
 * path. parse returns null for empty input and rethrows any JSON failure as UnexpectedException,
 * while serialize returns null for a null path.
 */
package com.jalnetor.cloudsync.dropboxtest;

import com.jalnetor.cloudsync.annotations.ProviderFor;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.UnexpectedException;

import java.util.Collection;
import java.util.List;

import my.org.json.JSONObject;

@SuppressWarnings({ "rawtypes" })
public class RemotePath {
	@ProviderFor(PathSegment.class)
	public List<PathSegment> segments = CommonUtils.newArrayList();

	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		// Throws UnexpectedException on an empty path; the cast to T is unchecked, so a wrong type
		// fails only where the caller uses the result.
		PathSegment ps = CommonUtils.lastOrNull(segments);
		if (ps == null)
			throw new UnexpectedException();
		return (T) ps.id;
	}

	public String getName() {
		PathSegment ps = CommonUtils.lastOrNull(segments);
		if (ps == null)
			throw new UnexpectedException();
		return ps.name;
	}

	public boolean isSingle() {
		return CommonUtils.sizeOf((Collection) segments) == 1;
	}

	public static RemotePath withSegment(RemotePath parentPath, PathSegment segment) {
		RemotePath p = new RemotePath();
		// The result holds the parent's segments followed by segment, one more than the parent.
		p.segments = CommonUtils.toList((Collection) parentPath.segments);
		p.segments.add(segment);
		return p;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		for (PathSegment m : segments)
			CommonUtils.appendFormatted(sb, "\n  { id = '%s', name = '%s' }", m.id, m.name);
		sb.append("\n)");
		return sb.toString();
	}

	public String getPath() {
		// Example: segments named a and b give /a/b; no segments give an empty string, not a
		// slash.
		String path = "";
		for (PathSegment m : segments)
			path += "/" + m.name;
		return path;
	}

	public static RemotePath parse(String json) {
		if (CommonUtils.isEmptyString(json)) {
			return null;
		}

		try {
			JSONObject parentPath = new JSONObject(json);
			return SyncUtils.parseJson(parentPath, RemotePath.class);
		} catch (Exception e) {
			throw new UnexpectedException(e);
		}
	}

	public static String serialize(RemotePath parentPath) {
		if (parentPath == null) {
			return null;
		}
		return SyncUtils.jsonToString(SyncUtils.toJson(parentPath, true));
	}

	public static String getPathOrNull(RemotePath p) {
		if (p == null)
			return null;
		return p.getPath();
	}
}
