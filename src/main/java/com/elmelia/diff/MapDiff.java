package com.elmelia.diff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Result of a key-based diff; changedKeys lists common keys whose values fail the equality test.
 */
public class MapDiff<L, R> {
	public ArrayList<R> rightOnly = new ArrayList<R>();
	public ArrayList<L> leftOnly = new ArrayList<L>();
	public ArrayList<String> changedKeys = new ArrayList<String>();
	public HashMap<String, L> leftByKey = new HashMap<String, L>();
	public HashMap<String, R> rightByKey = new HashMap<String, R>();
	public Set<String> commonKeys = new HashSet<String>();
	/** The same collections under the names the sync engine reads: right only, left only, by key. */
	public ArrayList<R> added = rightOnly;
	public ArrayList<L> removed = leftOnly;
	public HashMap<String, L> left = leftByKey;
	public HashMap<String, R> right = rightByKey;
}
