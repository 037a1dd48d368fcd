package net.sf.fdshare.internal;

import android.os.ParcelFileDescriptor;
import android.system.Os;

/**
 * Stand-in for fdshare's FdCompat (no published artifact): the path behind an open descriptor,
 * read from this process's /proc/self/fd link.
 */
public class FdCompat {
    public static String a(ParcelFileDescriptor pfd) throws Exception {
        return Os.readlink("/proc/self/fd/" + pfd.getFd());
    }
}
