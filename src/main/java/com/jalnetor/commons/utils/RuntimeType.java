/*
 * Runtime kinds reported by VmDetector; Unknown marks failed or unrecognized detection.
 */
package com.jalnetor.commons.utils;

public enum RuntimeType {
	Unknown, Dalvik, ART
}
