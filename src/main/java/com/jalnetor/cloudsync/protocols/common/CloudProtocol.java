package com.jalnetor.cloudsync.protocols.common;

import java.io.File;

/**
 * A cloud protocol client. computeHash gives the hash the cloud keeps for a file's content, so a
 * local file can be compared with its remote copy.
 */
public interface CloudProtocol {
	/**
	 * The result must follow the cloud's own algorithm, e.g. Dropbox content_hash, or matching
	 * files compare as different.
	 */
	String computeHash(File file) throws Exception;
}
