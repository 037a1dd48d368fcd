/*
 * One step of a remote path: an opaque id, a name, and a label neither constructor sets.
 */
package com.jalnetor.cloudsync.dropboxtest;

public class PathSegment {
	public Object id;
	public String name;
	public String label;

	public PathSegment() {
	}

	public PathSegment(Object id, String name) {
		this.id = id;
		this.name = name;
	}
}
