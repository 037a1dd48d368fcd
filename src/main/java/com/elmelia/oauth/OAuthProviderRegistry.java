package com.elmelia.oauth;

import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.UnexpectedException;

import java.util.Map;

public class OAuthProviderRegistry {

	private static Map<Integer, OAuthProvider> providers = CommonUtils.newHashMap();

	/**
	 * An unknown id throws and never returns null.
	 */
	public synchronized static OAuthProvider getProvider(int providerId) {
		OAuthProvider provider = providers.get(providerId);
		if (provider == null) {
			throw new UnexpectedException(providerId);
		}
		return provider;
	}

	/**
	 * Ids must be unique; another provider under a taken id throws. The same kind again, as an
	 * app started anew in the same process registers it, replaces the first.
	 */
	public synchronized static void registerProvider(int providerId, OAuthProvider provider) {
		if (providers.containsKey(providerId) && providers.get(providerId).getClass() != provider.getClass()) {
			throw new UnexpectedException(providerId);
		}
		providers.put(providerId, provider);
	}
}
