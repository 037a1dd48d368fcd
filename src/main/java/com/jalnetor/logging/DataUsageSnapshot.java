package com.jalnetor.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Bytes read and written per connection name.
 */
public class DataUsageSnapshot {
	/**
	 * The two maps can hold different names; a name missing from one counts as 0 there.
	 */
	public Map<String, Integer> readCounts = new HashMap<String, Integer>();
	public Map<String, Integer> writeCounts = new HashMap<String, Integer>();
}
