package com.android.vending.licensing;

/**
 * Stand-in for the licensing library's error report under the obfuscated name the code uses.
 */
public class k {
}
