/*
 * Intent extras as read in onCreate; each may be null.
 */
package com.jalnetor.errors.activity;

class ReportArgs {
	public String protocol;
	public String domain;
	public String details;
	public String error;
}
