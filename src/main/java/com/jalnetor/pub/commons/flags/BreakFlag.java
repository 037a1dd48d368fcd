package com.jalnetor.pub.commons.flags;

/**
 * Asked between blocks of a long operation whether to stop.
 */
public interface BreakFlag {
	/**
	 * True asks the operation to stop at its next check.
	 */
	boolean isBreak();
}
