/*
 * Callback pair: onAuthorized receives an OAuthRow, and onComplete takes no arguments.
 */
package com.jalnetor.cloudsync.callbacks;

import com.jalnetor.cloudsync.database.rows.OAuthRow;

public interface OAuthCallback {
    void onAuthorized(OAuthRow row);

    void onComplete();
}
