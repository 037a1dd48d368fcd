/*
 * Base for id-numbered OAuth entry points; startWithState writes the id into the state bundle
 * under "OAuthFacadeId", then calls the subclass's start.
 */
package com.elmelia.oauth;

import android.app.Activity;
import android.os.Bundle;

public abstract class OAuthFacade {
	private int facadeId;

	public OAuthFacade(int facadeId) {
		this.facadeId = facadeId;
	}

	public int getFacadeId() {
		return facadeId;
	}

	public void startWithState(Activity activity, Bundle state, int requestCode) {
		state.putInt("OAuthFacadeId", getFacadeId());

		start(activity, state, requestCode);
	}

	public abstract void start(Activity activity, Bundle state, int requestCode);

	public abstract OAuthListener getListener();
}
