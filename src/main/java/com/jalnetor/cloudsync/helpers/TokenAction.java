package com.jalnetor.cloudsync.helpers;

import org.scribe.model.Token;

/**
 * An action run with the account's access token; retry is 0 on the first run and 1 on the run
 * after the token was refreshed.
 */
public interface TokenAction {
	/**
	 * For one action this may run twice, once per retry value.
	 */
	void run(Token token, int retry) throws Exception;
}
