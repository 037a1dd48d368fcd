/*
 * OAuth facade for the account id given to the constructor (onCreate passes 2). start opens
 * OAuthLoginActivity for a result, with the given request code and the bundle as extras.
 * getListener returns a new OAuthCallbacks each time.
 */
package com.jalnetor.cloudsync.app;

import android.app.Activity;
import android.os.Bundle;

import com.jalnetor.cloudsync.oauth.OAuthCallbacks;
import com.jalnetor.cloudsync.oauth.OAuthLoginActivity;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.oauth.OAuthFacade;
import com.elmelia.oauth.OAuthListener;

class MyApplication$4 extends OAuthFacade {
    MyApplication$4(int accountId) {
        super(accountId);
    }

    @Override
    public void start(Activity activity, Bundle bundle, int requestCode) {
        CommonUtils.startActivityForResultWithExtras(activity, OAuthLoginActivity.class, requestCode, bundle);
    }

    @Override
    public OAuthListener getListener() {
        return new OAuthCallbacks();
    }
}
