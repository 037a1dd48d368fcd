package org.scribe.exceptions;

/**
 * Stand-in for the forked Scribe build's error of an OAuth 2 token endpoint: the message is the
 * server's error, details the whole reply.
 */
public class OAuthErrorException extends OAuthException {
	private static final long serialVersionUID = 1L;

	public final String details;

	public OAuthErrorException(String message, String details) {
		super(message);
		this.details = details;
	}
}
