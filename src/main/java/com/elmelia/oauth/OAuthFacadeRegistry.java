/*
 * Process-wide map from facade id to OAuthFacade, guarded by the class lock. Registering an id
 * twice throws UnexpectedException. Looking up an unknown id also throws, with a message that
 * lists every registered id.
 */
package com.elmelia.oauth;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import java.util.Map;

public class OAuthFacadeRegistry {

	private static Map<Integer, OAuthFacade> facades = CommonUtils.newHashMap();

	public synchronized static OAuthFacade getFacade(int facadeId) {
		OAuthFacade facade = facades.get(facadeId);
		if (facade == null) {
			// The id list helps tell a missing registration from a wrong id, e.g. "7 not found in
			// [1, 2]".
			throw new UnexpectedException(String.format("%s not found in [%s]", facadeId, StringUtils.join(facades.keySet(), ", ")));
		}
		return facade;
	}

	public synchronized static void registerFacade(OAuthFacade provider) {
		int providerId = provider.getFacadeId();
		if (facades.containsKey(providerId)) {
			throw new UnexpectedException(providerId);
		}
		facades.put(providerId, provider);
	}
}
