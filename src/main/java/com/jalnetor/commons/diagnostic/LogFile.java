package com.jalnetor.commons.diagnostic;

/**
 * Where Track writes the lines of its file tracks.
 */
public interface LogFile {
	void write(String line);
}
