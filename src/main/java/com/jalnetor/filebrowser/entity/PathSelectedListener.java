package com.jalnetor.filebrowser.entity;

/**
 * Receives the selected path together with the caller's target object.
 */
public interface PathSelectedListener {
	// this is called, when user selects some path
	public void onPathSelected(String path, Object target);

}
