/*
 * Names two kinds of license event: a connection error and a received response.
 */
package com.jalnetor.commons.licensing;

public enum LicenseEventType {
	ConnectionError, ResponseReceived
}
