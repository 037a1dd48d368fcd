/*
 * Holds one shared instance each of the Dropbox, GoogleDrive and Box clients and the
 * OAuthProvider, built once by the static initializer when the class loads; SyncEngine polls for
 * remote changes through the dropbox field.
 */
package com.jalnetor.cloudsync.providers;

import com.jalnetor.cloudsync.protocols.box.Box;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive;
import com.jalnetor.cloudsync.protocols.oauth.OAuthProvider;

public class CloudProviders {
    public static final Dropbox dropbox;
    public static final GoogleDrive googleDrive;
    public static final Box box;
    public static final OAuthProvider oauthProvider;

    static {
        dropbox = new Dropbox();
        googleDrive = new GoogleDrive();
        box = new Box();
        oauthProvider = new OAuthProvider();
    }
}
