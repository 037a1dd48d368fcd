/*
 * Declares an empty class with no fields or methods.
 */
package com.jalnetor.cloudsync.dropboxtest;

public class EmptyHolder {
}
