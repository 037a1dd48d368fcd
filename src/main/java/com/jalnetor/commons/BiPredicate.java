/*
 * Limits file and content-URI deletion and access checks to the app's own storage. At construction
 * a Mapper fixes the allowed directory and URI prefixes. Each public operation tests its argument
 * against those prefixes before it touches the file system or the ContentResolver. Construction
 * needs the context from CommonUtils to be available.
 */
package com.jalnetor.commons;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.jalnetor.commons.utils.CommonUtils;

import java.io.File;

public class BiPredicate implements FileChecker {
    /**
     * The prefixes are computed once, in the constructor, and reused by every check.
     */
    private Mapper paths;

    public BiPredicate() {
        paths = new Mapper();
    }

    @Override
    public boolean deleteFile(File file) {
        if (!isAllowedPath(file)) {
            return false;
        }
        boolean result = file.delete();
        return result;
    }

    @Override
    public int deleteUri(String uri) {
        Uri u = Uri.parse(uri);
        if (!isAllowedUri(u)) {
            // A rejected URI reports zero deleted rows, the same result as a delete that matched
            // nothing.
            return 0;
        }
        ContentResolver cr = getContentResolver();
        int result = cr.delete(u, null, null);
        return result;
    }

    @Override
    public boolean deleteDirectory(File file) {
        if (!isAllowedPath(file)) {
            return false;
        }
        boolean result = deleteRecursive(file);
        return result;
    }

    private boolean deleteRecursive(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the path is not a readable directory. The empty array
            // lets the loop be skipped while dir.delete is still tried.
            if (files == null) {
                files = new File[0];
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    // Child results are not collected. The return value tells only whether dir
                    // itself was removed, and File.delete fails on a directory that still has
                    // children.
                    deleteRecursive(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    @Override
    public boolean isAccessible(File file) {
        return isAllowedPath(file) && file.canRead();
    }

    @Override
    public boolean isWritable(File file) {
        return isAllowedPath(file) && file.canWrite();
    }

    protected boolean isAllowedPath(File file) {
        // toURI().normalize() resolves "." and ".." segments before the prefix test. With the
        // prefix "/base/", "/base/files/../a.txt" becomes "/base/a.txt" and passes, and "/base2/a"
        // fails. "/base" itself also fails, because its trailing slash is trimmed.
        String path = file.getAbsoluteFile().toURI().normalize().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // A plain prefix test on the normalized absolute path; each prefix ends in a slash, so a
        // sibling directory sharing a name start does not match.
        if (path.startsWith(paths.appDataDir) || path.startsWith(paths.externalDataDir) || path.startsWith(paths.externalPackageDir)) {
            return true;
        }
        return false;
    }

    protected boolean isAllowedUri(Uri uri) {
        String s = uri.toString();
        // A plain string prefix test on the URI text, with no normalization.
        if (s.startsWith(paths.contentUriPrefix)) {
            return true;
        }
        return false;
    }

    public static Context getContext() {
        return CommonUtils.getContext();
    }

    public static ContentResolver getContentResolver() {
        Context context = getContext();
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver;
    }

    public static final File getExternalDataDir(String type) {
        String packageName = getContext().getPackageName();
        File root = Environment.getExternalStorageDirectory();
        // Builds "<external storage>/Android/data/<package>/files" from the context's package
        // name.
        File result = new File(root, String.format("Android/data/%s/files", packageName));
        return result;
    }
}
