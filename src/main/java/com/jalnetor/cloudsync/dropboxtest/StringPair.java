/*
 * Mutable holder for two strings, both null until assigned.
 */
package com.jalnetor.cloudsync.dropboxtest;

public class StringPair {
	public String first;
	public String second;
}
