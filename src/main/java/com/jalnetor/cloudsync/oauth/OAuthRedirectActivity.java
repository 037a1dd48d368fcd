package com.jalnetor.cloudsync.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the sign-in redirect (elmelia://oauth_callback?...) from the browser that showed the
 * provider's page, and hands it to the waiting login activity as its "RedirectIntent".
 */
public class OAuthRedirectActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, OAuthLoginActivity.class);
		intent.putExtra("RedirectIntent", getIntent());
		// CLEAR_TOP with SINGLE_TOP hands the redirect to the waiting login activity through
		// onNewIntent instead of starting a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Finishing at once keeps this screen off the back stack.
		finish();
	}
}
