/*
 * Two integer request codes, 1 and 2, for OAuth flows.
 */
package com.elmelia.oauth;

public interface OAuthRequestCodes {
	int REQUEST_CODE_ONE = 1;
	int REQUEST_CODE_TWO = 2;
}
