/*
 * A diagnostics screen whose buttons each run one Android storage probe: filesystem paths,
 * directory creation, persisted URI grants, Storage Access Framework pickers, storage volumes and
 * DocumentsContract URI shapes. Each probe builds its report in a fresh StringBuilder through
 * appendFormattedLine and appendSeparator, then hands the whole text to Track.me under the
 * "Storage" tag. Most probes do this from a finally block, so partial output is still logged after
 * an exception. The picker methods only launch system intents; their results come back through
 * onActivityResult, where the request code chooses the branch. Volume lookups go through
 * getMountedVolumePaths, which reaches StorageManager methods by reflection, and findDocumentFile
 * builds on it to map a File to a DocumentFile for createDocumentDirectory.
 */
package com.jalnetor.cloudsync.activity;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnetor.cloudsync.storage.StorageVolumes;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.errors.CrashReporter;
import com.jalnetor.ui.LayoutBuilder;
import com.jalnetor.pub.commons.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.fdshare.internal.FdCompat;

import static com.jalnetor.cloudsync.helpers.SyncUtils.createDirectoryIfNeeded;
import static com.jalnetor.cloudsync.helpers.SyncUtils.getPermissionString;
import static com.jalnetor.cloudsync.storage.StorageVolumes.getMountedSecondaryVolumes;
import static com.jalnetor.commons.debug.DebugDump.appendBundle;
import static com.jalnetor.commons.utils.CommonUtils.appendFormattedLine;
import static com.jalnetor.commons.utils.CommonUtils.asMutableList;
import static com.jalnetor.commons.utils.CommonUtils.fileOrNull;
import static com.jalnetor.commons.utils.CommonUtils.firstElement;
import static com.jalnetor.commons.utils.CommonUtils.getPackageName3;
import static com.jalnetor.commons.utils.CommonUtils.isEmptyList;
import static com.jalnetor.commons.utils.CommonUtils.isNotEmptyString;
import static com.jalnetor.commons.utils.CommonUtils.listFilesOrEmpty;
import static com.jalnetor.commons.utils.CommonUtils.newFileInDir;
import static com.jalnetor.commons.utils.CommonUtils.sizeOf;
import static com.jalnetor.commons.utils.CommonUtils.subListSafe;
import static com.jalnetor.commons.utils.ReflectionUtils.invokeMethod;

/**
 * The class's own onClick is empty; each button gets a separate numbered listener class instead.
 * The probe methods those listeners call are package-private for that reason, and making them
 * private would break the calls.
 */
public class StorageExperimentsActivity extends ProjectActivityWithNavigationDrawerSupport implements View.OnClickListener {
    /**
     * Builds a one-column layout inside rootView, which comes from the superclass, and adds eleven
     * buttons, each with its own listener object.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.sendSavedCrash(this);

        LayoutBuilder oLayout = LayoutBuilder.wrap(rootView, new LinearLayout(this)).columns(1);

        // Buttons are added in this order, which does not follow the listener class numbering ($4
        // is second, $10 eighth). Match each label to the method its listener calls before
        // changing either.
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Test # A").onClick(new StorageExperimentsActivity$1(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Test # B (write attempts)").onClick(new StorageExperimentsActivity$4(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Revoke all URI permissions").onClick(new StorageExperimentsActivity$5(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Dump URI permissions").onClick(new StorageExperimentsActivity$6(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Request Documents Tree permissions").onClick(new StorageExperimentsActivity$7(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Request Documents Tree").onClick(new StorageExperimentsActivity$8(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Request Documents").onClick(new StorageExperimentsActivity$9(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Test # C").onClick(new StorageExperimentsActivity$10(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Test # D (SAF)").onClick(new StorageExperimentsActivity$11(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Test # E (StorageVolumes / API Level 24)").onClick(new StorageExperimentsActivity$2(this));
        LayoutBuilder.wrap(oLayout, new Button(this)).label("Test # F (DocumentsContract)").onClick(new StorageExperimentsActivity$3(this));
    }

    public void onClick(View view) {
    }

    /**
     * Writes one report of platform storage locations: Environment globals, the nine public
     * directory types, and the per-app directories from both ContextCompat and Context. Each entry
     * is a heading line naming the call, an indented value and a separator line, and the report is
     * logged once at the end.
     */
    final void logStorageInfo() {
        StringBuilder sb = new StringBuilder();

        Context oContext = getContext();

        appendFormattedLine(sb, "Environment.getExternalStorageDirectory()");
        appendFormattedLine(sb, "  %s", Environment.getExternalStorageDirectory());
        appendSeparator(sb);

        appendFormattedLine(sb, "Environment.getExternalStorageState()");
        appendFormattedLine(sb, "  %s", Environment.getExternalStorageState());
        appendSeparator(sb);

        appendFormattedLine(sb, "Environment.isExternalStorageEmulated()");
        appendFormattedLine(sb, "  %s", Environment.isExternalStorageEmulated());
        appendSeparator(sb);

        appendFormattedLine(sb, "Environment.isExternalStorageRemovable()");
        appendFormattedLine(sb, "  %s", Environment.isExternalStorageRemovable());
        appendSeparator(sb);

        logPublicDirectory(sb, Environment.DIRECTORY_MUSIC);
        logPublicDirectory(sb, Environment.DIRECTORY_PODCASTS);
        logPublicDirectory(sb, Environment.DIRECTORY_RINGTONES);
        logPublicDirectory(sb, Environment.DIRECTORY_ALARMS);
        logPublicDirectory(sb, Environment.DIRECTORY_NOTIFICATIONS);
        logPublicDirectory(sb, Environment.DIRECTORY_PICTURES);
        logPublicDirectory(sb, Environment.DIRECTORY_MOVIES);
        logPublicDirectory(sb, Environment.DIRECTORY_DOWNLOADS);
        logPublicDirectory(sb, Environment.DIRECTORY_DCIM);

        appendFormattedLine(sb, "Environment.getDataDirectory()");
        appendFormattedLine(sb, "  %s", Environment.getDataDirectory());
        appendSeparator(sb);

        appendFormattedLine(sb, "Environment.getDownloadCacheDirectory()");
        appendFormattedLine(sb, "  %s", Environment.getDownloadCacheDirectory());
        appendSeparator(sb);

        appendFormattedLine(sb, "Environment.getRootDirectory()");
        appendFormattedLine(sb, "  %s", Environment.getRootDirectory());
        appendSeparator(sb);

        appendFormattedLine(sb, "ContextCompat.getExternalFilesDirs(null)");
        appendFormattedLine(sb, "  %s", formatFiles(ContextCompat.getExternalFilesDirs(this, null)));
        appendSeparator(sb);

        appendFormattedLine(sb, "ContextCompat.getObbDirs()");
        appendFormattedLine(sb, "  %s", formatFiles(ContextCompat.getObbDirs(this)));
        appendSeparator(sb);

        appendFormattedLine(sb, "ContextCompat.getNoBackupFilesDir()");
        appendFormattedLine(sb, "  %s", ContextCompat.getNoBackupFilesDir(this));
        appendSeparator(sb);

        appendFormattedLine(sb, "ContextCompat.getExternalCacheDirs()");
        appendFormattedLine(sb, "  %s", formatFiles(ContextCompat.getExternalCacheDirs(this)));
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getExternalCacheDirs()");
        appendFormattedLine(sb, "  %s", formatFiles(oContext.getExternalCacheDirs()));
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getExternalFilesDirs(null)");
        appendFormattedLine(sb, "  %s", formatFiles(oContext.getExternalFilesDirs(null)));
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)");
        appendFormattedLine(sb, "  %s", formatFiles(oContext.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)));
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)");
        appendFormattedLine(sb, "  %s", formatFiles(oContext.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)));
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getExternalMediaDirs()");
        appendFormattedLine(sb, "  %s", formatFiles(oContext.getExternalMediaDirs()));
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getExternalCacheDir()");
        appendFormattedLine(sb, "  %s", oContext.getExternalCacheDir());
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getObbDirs()");
        appendFormattedLine(sb, "  %s", formatFiles(oContext.getObbDirs()));
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getCacheDir()");
        appendFormattedLine(sb, "  %s", oContext.getCacheDir());
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getCodeCacheDir()");
        appendFormattedLine(sb, "  %s", oContext.getCodeCacheDir());
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getFilesDir()");
        appendFormattedLine(sb, "  %s", oContext.getFilesDir());
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getObbDir()");
        appendFormattedLine(sb, "  %s", oContext.getObbDir());
        appendSeparator(sb);

        appendFormattedLine(sb, "context.getNoBackupFilesDir()");
        appendFormattedLine(sb, "  %s", oContext.getNoBackupFilesDir());
        appendSeparator(sb);

        Track.me("Storage", "%s", sb);
    }

    /**
     * For each per-app external files directory, strips the app-specific tail to reach the volume
     * root, then tries to create a "Hola" directory there with plain File calls. If that fails, it
     * tries again through the Storage Access Framework. The finally block logs what was gathered
     * even if a step throws outside the per-step catches.
     */
    final void testMkdirInExternalDirs() {
        StringBuilder sb = new StringBuilder();

        try {
            for (File dirOnExternal : ContextCompat.getExternalFilesDirs(this, null)) {
                // Two separator lines mark the start of each volume's section.
                appendSeparator(sb);
                appendSeparator(sb);

                // From here on dirOnExternal is the volume root rather than the per-app directory;
                // see toStoragePath for how the tail is removed.
                dirOnExternal = toStoragePath(dirOnExternal);

                describeFile(sb, dirOnExternal);

                File f = newFileInDir(dirOnExternal, "Hola");

                // False only when createDirectoryIfNeeded threw, and only that case routes to the
                // SAF fallback below.
                boolean isMkDirOk = makeDirectory(sb, f);

                describeFile(sb, f);

                if (!isMkDirOk) {
                    createDocumentDirectory(sb, dirOnExternal, "Hola");
                    // f is described again so the log shows whether the SAF call made the
                    // directory visible at the same filesystem path.
                    describeFile(sb, f);
                }
            }
        } finally {
            Track.me("Storage", "%s", sb);
        }
    }

    /**
     * Creates sName under file through DocumentFile instead of java.io.File. findDocumentFile maps
     * file to a node of a tree URI; if it returns null, the getUri call throws and the catch logs
     * that as a failure. A null from createDirectory is logged as a plain failure, and the finally
     * still appends the separator when the catch returns.
     */
    public void createDocumentDirectory(StringBuilder sb, File file, String sName) {
        appendFormattedLine(sb, "createDirectory(%s)", sName);

        try {
            DocumentFile oParent = findDocumentFile(file);
            appendFormattedLine(sb, "  parent: %s", oParent.getUri());

            DocumentFile o = oParent.createDirectory(sName);
            if (o != null)
                appendFormattedLine(sb, "  success / %s", o.getUri());
            else {
                appendFormattedLine(sb, "  failure");
            }
        } catch (Exception e) {
            appendFormattedLine(sb, "  failure: %s", e.toString());
            return;
        } finally {
            appendSeparator(sb);
        }
    }

    /**
     * Appends a line holding one space; every report uses it to separate its entries.
     */
    public void appendSeparator(StringBuilder sb) {
        appendFormattedLine(sb, " ");
    }

    /**
     * Reports success only when createDirectoryIfNeeded returns without throwing, and no return
     * value from it is read. The finally appends the separator before either boolean is handed
     * back.
     */
    public boolean makeDirectory(StringBuilder sb, File file) {
        appendFormattedLine(sb, "mkdir %s", file);

        try {
            createDirectoryIfNeeded(file);
            // no exception
            appendFormattedLine(sb, "  success");
            return true;
        } catch (Exception e) {
            appendFormattedLine(sb, "  failure: %s", e.toString());
        } finally {
            appendSeparator(sb);
        }

        return false;
    }

    /**
     * Logs an ls-style listing of at most five entries, each shown as its permission string, two
     * spaces and its path, followed by "..." when there are more. For example, seven entries give
     * five lines and then "...". An empty list prints "success / empty", and an exception prints
     * one failure line.
     */
    public void listDirectory(StringBuilder sb, File file) {
        appendFormattedLine(sb, "ls %s", file);
        try {
            List<File> list = listFilesOrEmpty(file);

            if (!isEmptyList(list)) {
                appendFormattedLine(sb, "  success {");

                List<File> listTrimmed = subListSafe(list, 0, 5);

                // s starts empty, so the first entry gets no prefix; each later one is preceded by
                // a newline and four spaces, lining up with the "    %s" indent of the first.
                String s = "";
                for (File f : listTrimmed) {
                    if (isNotEmptyString(s))
                        s += "\n    ";
                    s += getPermissionString(f) + "  " + f.getPath();
                }
                appendFormattedLine(sb, "    %s", s);

                if (sizeOf(list) > 5)
                    appendFormattedLine(sb, "    ...");

                appendFormattedLine(sb, "  }");
            } else
                appendFormattedLine(sb, "  success / empty");
        } catch (Exception e) {
            appendFormattedLine(sb, "  failure: %s", e.toString());
        }
        appendSeparator(sb);
    }

    /**
     * Logs one ls -d style line for the file itself: its permission string and path when it
     * exists, otherwise "No such file or directory". A null file throws at exists() inside the try
     * and is logged as a failure line.
     */
    public void describeFile(StringBuilder sb, File file) {
        appendFormattedLine(sb, "ls -d %s", file);
        try {
            if (file.exists()) {
                String s = getPermissionString(file) + "  " + file.getPath();
                appendFormattedLine(sb, "  %s", s);
            } else {
                appendFormattedLine(sb, "  No such file or directory");
            }
        } catch (Exception e) {
            appendFormattedLine(sb, "  failure: %s", e.toString());
        }
        appendSeparator(sb);
    }

    private static File findMountRoot(File f) {
        long nSize = f.getTotalSpace();

        for (; ; ) {
            File oParent = f.getParentFile();
            if (oParent == null)
                return f;
            long nParentSize = oParent.getTotalSpace();
            if (nParentSize != nSize)
                return f;
            f = oParent;
        }
    }

    /**
     * Removes the segment "/Android/data/" + getPackageName3() + "/files" from the absolute path,
     * so that directory under /storage/ABCD-1234 becomes /storage/ABCD-1234. A path without the
     * segment passes through unchanged, and null stays null.
     */
    private static File toStoragePath(File dirOnExternal) {
        return dirOnExternal == null
                ? null
                : fileOrNull(dirOnExternal.getAbsolutePath().replaceAll("/Android/data/" + getPackageName3() + "/files",
                ""));
    }

    /**
     * Joins the array with a newline and two spaces. With the "  %s" prefix used by callers, every
     * entry lines up: directories A and B print as "  A" and then "  B".
     */
    private String formatFiles(File[] files) {
        return formatFileList(asMutableList(files));
    }

    private String formatFileList(List<File> files) {
        return StringUtils.join(files, "\n  ");
    }

    private String formatFileListIndented(List<File> files) {
        return StringUtils.join(files, "\n    ");
    }

    /**
     * Adds a heading, the directory Environment.getExternalStoragePublicDirectory returns for
     * dirType, and a separator.
     */
    private void logPublicDirectory(StringBuilder sb, String dirType) {
        appendFormattedLine(sb, "Environment.getExternalStorageState(%s)", dirType);
        appendFormattedLine(sb, "  %s", Environment.getExternalStoragePublicDirectory(dirType));
        appendSeparator(sb);
    }

    private void logMessage(String sMessage, Object... params) {
        Track.me("Storage", sMessage, params);
    }

    /**
     * Opens the system folder picker. The pick returns to onActivityResult with request code 8,
     * where read and write grants are persisted.
     */
    final void requestTreePermissions() {
        Intent oIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(oIntent, 8);
    }

    /**
     * Sends the same intent as requestTreePermissions. Only request code 9 differs, and it selects
     * the branch that converts the chosen tree to a path and back.
     */
    final void requestDocumentsTree() {
        Intent oIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(oIntent, 9);
    }

    /**
     * Opens the system document picker for any MIME type. Request code 11 selects the single-file
     * round-trip branch in onActivityResult.
     */
    final void requestDocument() {
        Intent oIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        oIntent.setType("*/*");
        startActivityForResult(oIntent, 11);
    }

    /**
     * Handles the three picker results by request code and logs one report. Codes other than 8, 9
     * and 11, or any result other than RESULT_OK, log only the header line with data.
     * super.onActivityResult runs for every code, and the finally logs the report even if a branch
     * throws outside its own catch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = getContext();

        StringBuilder sb = new StringBuilder();
        try {
            appendFormattedLine(sb, "onActivityResult / data = %s", data);
            appendSeparator(sb);
            if (requestCode == 8)
                if (resultCode == RESULT_OK) {
                    // Code 8 first persists read and write on the exact tree that was picked.
                    Uri treeUri = data.getData();

                    ContentResolver xResolver = getContentResolver();
                    try {
                        appendFormattedLine(sb, "takePersistableUriPermission(%s) / write", treeUri);
                        xResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        appendFormattedLine(sb, "  success");
                    } catch (Exception e) {
                        appendFormattedLine(sb, "  failure: %s", e.toString());
                    }

                    // Next it builds a second tree URI: the tree document id is split at ':' and
                    // firstElement of the parts, plus ':', becomes the new id, so
                    // "ABCD-1234:Music/Rock" gives "ABCD-1234:". The grant on it is taken in a
                    // separate try, so a failure there leaves the first grant in place.
                    String sAuthority = treeUri.getAuthority();
                    String sDocumentId = DocumentsContract.getTreeDocumentId(treeUri);  // "0822-C34E:Hola"

                    String[] s = sDocumentId.split(":");
                    // s[0] = "0822-C34E"

                    String sDocumentIdVolume = firstElement(s);

                    Uri uri = DocumentsContract.buildTreeDocumentUri(sAuthority, sDocumentIdVolume + ":");

                    try {
                        appendFormattedLine(sb, "takePersistableUriPermission(%s) / write", uri);
                        xResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        appendFormattedLine(sb, "  success");
                    } catch (Exception e) {
                        appendFormattedLine(sb, "  failure: %s", e.toString());
                    }
                    appendSeparator(sb);
                }

            // Code 9 converts the chosen tree URI to a filesystem path with
            // StorageVolumes.getPathFromUri, checks it, converts it back with
            // getTreeUriForDirectory and describes the path. Any exception along the chain ends
            // the branch with one failure line and keeps the lines already written.
            if (requestCode == 9) {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        appendFormattedLine(sb, "convertToPath(%s)", uri);
                        String sPath = StorageVolumes.getPathFromUri(uri);
                        appendFormattedLine(sb, "  %s", sPath);

                        appendFormattedLine(sb, "isDirectory()", sPath);
                        appendFormattedLine(sb, "  %s", fileOrNull(sPath).isDirectory());

                        appendFormattedLine(sb, "convertToTreeUri(%s)", sPath);
                        appendFormattedLine(sb, "  %s", StorageVolumes.getTreeUriForDirectory(fileOrNull(sPath)).toString());

                        describeFile(sb, fileOrNull(sPath));

                    } catch (Exception e) {
                        appendFormattedLine(sb, "  failure: %s", e.toString());
                    }
                    System.nanoTime();
                }
            }

            // Code 11 runs the same round trip for a single document, checking isFile and
            // converting back with getDocumentUriForFile.
            if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        appendFormattedLine(sb, "convertToPath(%s)", uri);
                        String sPath = StorageVolumes.getPathFromUri(uri);
                        appendFormattedLine(sb, "  %s", sPath);

                        appendFormattedLine(sb, "isFile()", sPath);
                        appendFormattedLine(sb, "  %s", fileOrNull(sPath).isFile());

                        appendFormattedLine(sb, "convertToDocumentUri(%s)", sPath);
                        appendFormattedLine(sb, "  %s", StorageVolumes.getDocumentUriForFile(fileOrNull(sPath)).toString());
                    } catch (Exception e) {
                        appendFormattedLine(sb, "  failure: %s", e.toString());
                    }
                    System.nanoTime();
                }
            }

            super.onActivityResult(requestCode, resultCode, data);

        } finally {
            Track.me("Storage", "%s", sb);
        }
    }

    /**
     * Releases every URI grant this app has persisted, such as those taken in the code 8 branch of
     * onActivityResult.
     */
    final void releaseAllUriPermissions() {
        StringBuilder sb = new StringBuilder();

        try {
            ContentResolver xResolver = getContentResolver();

            for (UriPermission p : xResolver.getPersistedUriPermissions()) {
                Uri uri = p.getUri();
                // Both flags are released for each grant, whatever flags that grant holds.
                xResolver.releasePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } finally {
            Track.me("Storage", "%s", sb);
        }
    }

    /**
     * Logs both persisted grant lists through dumpPermissions, with the report flushed in the
     * finally.
     */
    final void dumpUriPermissions() {
        StringBuilder sb = new StringBuilder();

        try {
            ContentResolver xResolver = getContentResolver();

            dumpPermissions(sb, xResolver);

        } finally {
            Track.me("Storage", "%s", sb);
        }
    }

    /**
     * Lists the grants this app holds (getPersistedUriPermissions) and the grants it has given on
     * URIs it provides (getOutgoingPersistedUriPermissions), each under its own heading.
     */
    public void dumpPermissions(StringBuilder sb, ContentResolver xResolver) {
        dumpPermissionList(sb, "getPersistedUriPermissions()", xResolver.getPersistedUriPermissions());
        dumpPermissionList(sb, "getOutgoingPersistedUriPermissions()", xResolver.getOutgoingPersistedUriPermissions());
    }

    /**
     * Logs method as a heading, then for each grant its URI, its persisted time turned from epoch
     * milliseconds into a Date, and its read and write flags. Each grant is followed by a
     * separator, and the list ends with one more. An empty list prints "empty".
     */
    public void dumpPermissionList(StringBuilder sb, String method, List<UriPermission> list) {
        appendFormattedLine(sb, "%s", method);

        if (isEmptyList(list))
            appendFormattedLine(sb, "  empty");
        else {
            for (UriPermission p : list) {
                appendFormattedLine(sb, "  getUri() / %s", p.getUri());
                appendFormattedLine(sb, "  getPersistedTime() / %s", new Date(p.getPersistedTime()));
                appendFormattedLine(sb, "  isReadPermission() / %s", p.isReadPermission());
                appendFormattedLine(sb, "  isWritePermission() / %s", p.isWritePermission());

                appendSeparator(sb);
            }
        }
        appendSeparator(sb);
    }

    /**
     * Lists four fixed paths, then for each non-null per-app external files directory describes
     * three of its ancestors and lists the nearest one. For
     * /storage/ABCD-1234/Android/data/pkg/files these are /storage/ABCD-1234,
     * /storage/ABCD-1234/Android and /storage/ABCD-1234/Android/data, and the last is listed.
     */
    final void probeStorageDirectories() {
        StringBuilder sb = new StringBuilder();

        try {
            // listDirectory catches exceptions inside itself, so a path that throws logs a failure
            // and the next path is still tried.
            listDirectory(sb, fileOrNull("/"));
            listDirectory(sb, fileOrNull("/sdcard"));
            listDirectory(sb, fileOrNull("/storage"));
            listDirectory(sb, fileOrNull("/proc"));
            for (File allStorageDirFile : getContext().getExternalFilesDirs(null)) {
                if (allStorageDirFile == null)
                    continue;
                appendSeparator(sb);
                appendSeparator(sb);
                // Null volume entries are skipped; each of those ancestors is assumed non-null.
                describeFile(sb, allStorageDirFile.getParentFile().getParentFile().getParentFile().getParentFile());
                describeFile(sb, allStorageDirFile.getParentFile().getParentFile().getParentFile());
                File file = allStorageDirFile.getParentFile().getParentFile();
                describeFile(sb, file);
                listDirectory(sb, file);
            }
        } finally {
            Track.me("Storage", "%s", sb);
        }
    }

    /**
     * Logs the mounted paths from getMountedVolumePaths, then the id-to-path map from
     * getMountedSecondaryVolumes. The map part has its own catch, so its failure becomes one line
     * and the path list above is kept.
     */
    final void dumpMountedVolumes() {
        StringBuilder sb = new StringBuilder();

        try {
            appendFormattedLine(sb, "getAllPaths()");

            List<String> listPaths = getMountedVolumePaths();
            if (isEmptyList(listPaths))
                appendFormattedLine(sb, "  empty");
            else
                for (String path : listPaths)
                    appendFormattedLine(sb, "  %s", path);

            Context oContext = getContext();

            appendFormattedLine(sb, "getSecondaryMountedVolumesMap()");
            try {
                Map<String, String> map = getMountedSecondaryVolumes(oContext);
                for (String sId : map.keySet()) {
                    String path = map.get(sId);
                    appendFormattedLine(sb, "  %s -> %s", sId, path);
                }
            } catch (Exception e) {
                appendFormattedLine(sb, "  failure: %s", e.toString());
            }
        } finally {
            Track.me("Storage", "%s", sb);
        }
    }

    /**
     * Opens uri read-only and derives a path from the descriptor with FdCompat.a;
     * try-with-resources closes the descriptor before the method returns. Any exception, including
     * a failed open, gives null instead of a path.
     */
    public String resolveUriToPath(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();

        try {
            try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r")) {
                // map the raw media mount path to its /storage form
                String path = FdCompat.a(pfd);
                // For example, /mnt/media_rw/ABCD-1234/x becomes /storage/ABCD-1234/x, and paths
                // without that prefix are returned as they are.
                if (StringUtils.startsWith(path, "/mnt/media_rw/"))
                    path = StringUtils.replace(path, "/mnt/media_rw", "/storage");

                return path;
            }
        } catch (Exception io) {
            return null;
        }
    }

    private StorageManager getStorageManager() {
        return (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Returns the paths of volumes whose state equals Environment.MEDIA_MOUNTED, in the order
     * getVolumeList gives them. getVolumeList, getPath and getState are looked up by name through
     * reflection, and the list is built anew on every call. Any reflection or invocation failure
     * prints the stack trace and returns the paths collected so far, possibly none.
     */
    public List<String> getMountedVolumePaths() {
        List<String> mPathsCache;

        mPathsCache = new ArrayList<String>();

        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = getStorageManager().getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method getState2 = storageVolumeClazz.getMethod("getState");

            Object result = getVolumeList.invoke(getStorageManager());

            // The result is read through java.lang.reflect.Array, so its element type is not
            // needed at compile time.
            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);

                String volState = (String) getState2.invoke(storageVolumeElement);

                // only mounted volumes
                if (Environment.MEDIA_MOUNTED.equals(volState)) {
                    String path = (String) getPath.invoke(storageVolumeElement);

                    // Mounted volumes that report a null path are left out.
                    if (path != null)
                        mPathsCache.add(path);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mPathsCache;
    }

    /**
     * Maps a File to a DocumentFile. It finds the first mounted volume path that is a string
     * prefix of the file's absolute path, takes the rest of the canonical path as a relative path,
     * and walks that in the tree parsed from uriString. For volume /storage/ABCD-1234 and file
     * /storage/ABCD-1234/Music/Hola the relative path is Music/Hola. Returns null when no volume
     * matches or the lookup throws.
     */
    public DocumentFile findDocumentFile(File file) {
        // first check if file.getAbsolutePath matches to getAllPaths()
        String sb = null;
        // The first match wins, so the order of getMountedVolumePaths decides between roots where
        // one is a prefix of another.
        for (String sl : getMountedVolumePaths()) {
            File fl = new File(sl);
            // compare if matches against getAllPaths()
            if (file.getAbsolutePath().startsWith(fl.getAbsolutePath())) {
                sb = fl.getAbsolutePath();
                break;
            }
        }

        DocumentFile x = null;
        if (sb != null) {
            String uriString = "SD_CARD_URI";
            try {
                String sCurrentPath = file.getCanonicalPath();
                // The +1 skips the '/' after the volume root. A file equal to the root gives an
                // empty relative path.
                String sRelativePath = sCurrentPath.length() > sb.length() ? sCurrentPath.substring(sb.length() + 1) : "";
                x = findDocumentFileByPath(Uri.parse(uriString), sRelativePath);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        return x;
    }

    /**
     * Walks sRelativePath one segment at a time from the root of the tree at uri. A segment with
     * no matching child is skipped and the walk goes on from the same node, so the result is the
     * deepest match rather than null. For Music/Missing/Hola with no Missing, Hola is looked up
     * under Music.
     */
    private DocumentFile findDocumentFileByPath(Uri uri, String sRelativePath) {
        String[] sPathList = sRelativePath.split("/");
        // Zero segments occur only for a path made of slashes. An empty path splits into one empty
        // segment and still reaches the loop.
        if (sPathList.length == 0)
            return null;

        // fromTreeUri gives the tree's root document, and findFile checks direct children only, so
        // each segment descends one level.
        DocumentFile xResultFile = DocumentFile.fromTreeUri(getContext(), uri);
        for (String sPathItem : sPathList) {
            DocumentFile xResultFile2 = xResultFile.findFile(sPathItem);
            if (xResultFile2 != null)
                xResultFile = xResultFile2;
        }

        return xResultFile;
    }

    /**
     * Uses StorageManager.getStorageVolumes, added in API level 24 as the annotation marks. For
     * each volume it logs the uuid, description, state and flags, describeContents, two
     * StorageVolume constants and the extras of three access intents. The constants are repeated
     * in every volume's section, which ends with a "---" line.
     */
    @TargetApi(Build.VERSION_CODES.N)
    final void dumpStorageVolumes() {
        StringBuilder sb = new StringBuilder();

        try {
            Context context = getContext();

            StorageManager xManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            for (StorageVolume v : xManager.getStorageVolumes()) {
                appendFormattedLine(sb, "getUuid()");
                appendFormattedLine(sb, "  %s", v.getUuid());
                appendSeparator(sb);

                appendFormattedLine(sb, "getDescription()");
                appendFormattedLine(sb, "  %s", v.getDescription(context));
                appendSeparator(sb);

                appendFormattedLine(sb, "getState()");
                appendFormattedLine(sb, "  %s", v.getState());
                appendSeparator(sb);

                appendFormattedLine(sb, "isPrimary()");
                appendFormattedLine(sb, "  %s", v.isPrimary());
                appendSeparator(sb);

                appendFormattedLine(sb, "isEmulated()");
                appendFormattedLine(sb, "  %s", v.isEmulated());
                appendSeparator(sb);

                appendFormattedLine(sb, "isRemovable()");
                appendFormattedLine(sb, "  %s", v.isRemovable());
                appendSeparator(sb);

                appendFormattedLine(sb, "describeContents()");
                appendFormattedLine(sb, "  %s", v.describeContents());
                appendSeparator(sb);

                appendFormattedLine(sb, "StorageVolume.CONTENTS_FILE_DESCRIPTOR");
                appendFormattedLine(sb, "  %s", StorageVolume.CONTENTS_FILE_DESCRIPTOR);
                appendSeparator(sb);

                appendFormattedLine(sb, "StorageVolume.EXTRA_STORAGE_VOLUME");
                appendFormattedLine(sb, "  %s", StorageVolume.EXTRA_STORAGE_VOLUME);
                appendSeparator(sb);

                // createAccessIntent is tried with "Bar", null and DIRECTORY_MUSIC.
                // logIntentExtras prints each result and reads extras only when the result is not
                // null.
                appendFormattedLine(sb, "createAccessIntent('Bar')");
                logIntentExtras(sb, v.createAccessIntent("Bar"));
                appendSeparator(sb);

                appendFormattedLine(sb, "createAccessIntent(null)");
                logIntentExtras(sb, v.createAccessIntent(null));
                appendSeparator(sb);

                appendFormattedLine(sb, "createAccessIntent(Environment.DIRECTORY_MUSIC)");
                logIntentExtras(sb, v.createAccessIntent(Environment.DIRECTORY_MUSIC));
                appendSeparator(sb);

                appendFormattedLine(sb, "---");
                appendSeparator(sb);
            }
        } finally {
            Track.me("Storage", "%s", sb);
        }

        if (false)
            startActivityForResult(null, 5);
    }

    /**
     * Prints the intent itself, then its extras bundle indented four spaces. A null intent skips
     * the extras.
     */
    private void logIntentExtras(StringBuilder sb, Intent oIntent) {
        appendFormattedLine(sb, "  %s", oIntent);

        if (oIntent != null)
            appendBundle(sb, oIntent.getExtras(), "    ");
    }

    private void logObject(Object v, String sMethod, Object... params) {
        invokeMethod(v, sMethod, params);
    }

    /**
     * Logs the URI each DocumentsContract builder yields for the external storage documents
     * authority, using literal ids such as "DOCUMENT_ID" so the log shows where each argument
     * lands in the URI. It ends with getTreeDocumentId on a fixed tree URI whose id segment is
     * percent-encoded, logging the id it extracts. Nothing here reads or writes storage.
     */
    final void dumpDocumentsContractUris() {
        StringBuilder sb = new StringBuilder();

        appendFormattedLine(sb, "DocumentsContract.buildDocumentUri(authority, documentId)");
        appendFormattedLine(sb, "  %s",
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "DOCUMENT_ID"));
        appendSeparator(sb);

        appendFormattedLine(sb, "DocumentsContract.buildTreeDocumentUri(authority, documentId)");
        appendFormattedLine(sb, "  %s",
                DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "DOCUMENT_ID"));
        appendSeparator(sb);

        appendFormattedLine(sb, "DocumentsContract.buildChildDocumentsUri(authority, parentDocumentId)");
        appendFormattedLine(sb, "  %s",
                DocumentsContract.buildChildDocumentsUri("com.android.externalstorage.documents", "PARENT_DOCUMENT_ID"));
        appendSeparator(sb);

        appendFormattedLine(sb, "DocumentsContract.buildRootsUri(authority)");
        appendFormattedLine(sb, "  %s",
                DocumentsContract.buildRootsUri("com.android.externalstorage.documents"));
        appendSeparator(sb);

        appendFormattedLine(sb, "DocumentsContract.buildRootUri(authority, rootId)");
        appendFormattedLine(sb, "  %s",
                DocumentsContract.buildRootUri("com.android.externalstorage.documents", "ROOT_ID"));
        appendSeparator(sb);

        appendFormattedLine(sb, "DocumentsContract.buildRecentDocumentsUri(authority, rootId)");
        appendFormattedLine(sb, "  %s",
                DocumentsContract.buildRecentDocumentsUri("com.android.externalstorage.documents", "ROOT_ID"));
        appendSeparator(sb);

        appendFormattedLine(sb, "DocumentsContract.buildSearchDocumentsUri(authority, rootId, query)");
        appendFormattedLine(sb, "  %s",
                DocumentsContract.buildSearchDocumentsUri("com.android.externalstorage.documents", "ROOT_ID", "QUERY"));
        appendSeparator(sb);

        Uri treeUri = Uri.parse(
                "content://com.android.externalstorage.documents/tree/0802-271E%3AHola%2FMundo");

        appendFormattedLine(sb, "DocumentsContract.getTreeDocumentId(treeUri = %s)", treeUri);
        appendFormattedLine(sb, "  %s", DocumentsContract.getTreeDocumentId(treeUri));
        appendSeparator(sb);

        Track.me("Storage", "%s", sb);
    }
}
