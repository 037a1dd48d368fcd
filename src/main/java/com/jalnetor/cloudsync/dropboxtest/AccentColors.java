/*
 * Holds one shared accent color as a packed ARGB int, and it can be changed at runtime.
 */
package com.jalnetor.cloudsync.dropboxtest;

public class AccentColors {
	// ARGB 0xFF4CA4C4
	public static int accentColor = -11754300;
}
