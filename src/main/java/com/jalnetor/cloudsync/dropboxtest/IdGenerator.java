/*
 * Produces sequential labels "g1", "g2" and so on; reset() restarts at "g1".
 */
package com.jalnetor.cloudsync.dropboxtest;

public class IdGenerator implements Describable {
	int counter = 0;

	@Override
	public String describe() {
		return "g" + ++counter;
	}

	public void reset() {
		counter = 0;
	}
}
