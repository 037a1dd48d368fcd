package com.jalnetor.commons.utils;

import java.io.OutputStream;

/**
 * Writes content to an output stream.
 */
public interface ContentWriter {

	/**
	 * Any failure may be thrown as a checked exception of any type.
	 */
	void write(OutputStream output) throws Exception;

}
