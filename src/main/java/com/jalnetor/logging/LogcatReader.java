/*
 * Contract for starting, stopping and clearing a source of logcat output.
 */
package com.jalnetor.logging;

public interface LogcatReader {

	void start();
	void stop();
	void clear();

}
