/*
 * A unit of work that returns any object and may throw checked exceptions.
 */
package com.elmelia.async;

public interface Task {
	Object call() throws Exception;
}
