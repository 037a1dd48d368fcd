/*
 * Contract for browsable storage: getRoot gives the starting segment, sync2 fills a NavEntry's
 * children, and the other methods interpret those children, whose type each implementation
 * chooses.
 */
package com.jalnetor.cloudsync.filemanager.adapters;

import com.jalnetor.cloudsync.dropboxtest.PathSegment;
import com.jalnetor.cloudsync.filemanager.NavEntry;

import org.scribe.model.Token;

public interface StorageAdapter {

	PathSegment getInfo(Object item);

	PathSegment getRoot();

	void sync2(Token accessor, NavEntry info) throws Exception;

	void createFolder(Token accessor, Object item, String name) throws Exception;

	boolean isFolder(Object item);

	String getName2(Object item);

	String getId(Object item);

	String getParentId(Object item);

}
