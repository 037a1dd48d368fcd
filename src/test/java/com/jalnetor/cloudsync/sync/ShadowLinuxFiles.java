/*
 * Routes libcore.io.Linux rename and remove on API 26 and above to java.io.File on the host,
 * turning a failure into an ErrnoException.
 */
package com.jalnetor.cloudsync.sync;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.File;

/**
 * The test host's libcore.io.Linux leaves rename and remove empty: they act on the files here.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowLinuxFiles extends ShadowLinux {

    @Implementation
    public void rename(String oldPath, String newPath) throws ErrnoException {
        // renameTo reports only success or failure, so every failed rename is reported as EIO.
        if (!new File(oldPath).renameTo(new File(newPath))) {
            throw new ErrnoException("rename", OsConstants.EIO);
        }
    }

    @Implementation
    public void remove(String path) throws ErrnoException {
        File file = new File(path);
        String[] children = file.list();
        // A directory that still has entries is refused with ENOTEMPTY before any delete; list()
        // gives null for a plain file, which goes on to delete.
        if (children != null && children.length > 0) {
            throw new ErrnoException("remove", OsConstants.ENOTEMPTY);
        }
        // Every other failed delete, a missing path included, is reported as ENOENT.
        if (!file.delete()) {
            throw new ErrnoException("remove", OsConstants.ENOENT);
        }
    }
}
