/*
 * Defines the seven sync modes as the ints 0 to 6 and maps a mode to its display name.
 */
package com.jalnetor.cloudsync.sync2;

import com.jalnetor.cloudsync.app.StringResources;
import com.elmelia.UnexpectedException;

public class SyncModes {
    public static final int TWO_WAY = 0;
    public static final int UPLOAD_ONLY = 1;
    public static final int UPLOAD_THEN_DELETE = 2;
    public static final int UPLOAD_MIRROR = 3;
    public static final int DOWNLOAD_ONLY = 4;
    public static final int DOWNLOAD_THEN_DELETE = 5;
    public static final int DOWNLOAD_MIRROR = 6;

    /**
     * Each mode's English label is passed through StringResources.identityString; for example,
     * mode 5 yields the result for "Download then delete". Any value outside 0 to 6, such as -1 or
     * 7, throws UnexpectedException carrying the mode.
     */
    public static String getModeName(final int mode) {
        String name;
        if (mode == 0) {
            name = StringResources.identityString("Two-way");
        } else if (mode == 1) {
            name = StringResources.identityString("Upload only");
        } else if (mode == 2) {
            name = StringResources.identityString("Upload then delete");
        } else if (mode == 3) {
            name = StringResources.identityString("Upload mirror");
        } else if (mode == 4) {
            name = StringResources.identityString("Download only");
        } else if (mode == 5) {
            name = StringResources.identityString("Download then delete");
        } else {
            if (mode != 6) {
                throw new UnexpectedException(mode);
            }
            name = StringResources.identityString("Download mirror");
        }
        return name;
    }
}
