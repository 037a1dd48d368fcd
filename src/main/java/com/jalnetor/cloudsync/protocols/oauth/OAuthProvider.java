package com.jalnetor.cloudsync.protocols.oauth;

/**
 * The shared OAuth entry of CloudProviders. The sign-in providers themselves are registered by id
 * in com.elmelia.oauth.OAuthProviderRegistry.
 */
public class OAuthProvider {
}
