/*
 * Process-wide map from integer id to OAuthProvider, synchronized on the class. Each id can be
 * registered once. A repeat registration, or a lookup of an unknown id, throws UnexpectedException
 * carrying that id. OAuthTokens looks providers up here by facade id.
 */
package com.elmelia.oauth;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.UnexpectedException;

import java.util.Map;

public class OAuthProviderRegistry {

	private static Map<Integer, OAuthProvider> providers = CommonUtils.newHashMap();

	public synchronized static OAuthProvider getProvider(int providerId) {
		OAuthProvider provider = providers.get(providerId);
		if (provider == null) {
			throw new UnexpectedException(providerId);
		}
		return provider;
	}

	public synchronized static void registerProvider(int providerId, OAuthProvider provider) {
		if (providers.containsKey(providerId)) {
			throw new UnexpectedException(providerId);
		}
		providers.put(providerId, provider);
	}
}
