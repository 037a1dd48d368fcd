package com.jalnetor.cloudsync.oauth;

import com.elmelia.oauth.OAuthLoginActivityBase;

/**
 * The app's sign-in screen (manifest: singleTop, so that the redirect and the final "Terminate"
 * reach the running instance through onNewIntent).
 */
public class OAuthLoginActivity extends OAuthLoginActivityBase {
}
