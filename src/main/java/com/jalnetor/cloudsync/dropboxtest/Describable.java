/*
 * Contract for objects that produce a text description through describe().
 */
package com.jalnetor.cloudsync.dropboxtest;

public interface Describable {
	String describe();
}
