/*
 * Maps between file paths and document URIs of the external storage documents provider, using the
 * system volume list read by reflection from StorageManager. A document id has the form
 * "volume:relative path", where the volume part is "primary" for the primary volume and the volume
 * uuid otherwise. Each lookup calls listVolumes afresh, so no volume data is cached between calls.
 * Unknown volumes, and ids that do not fit that form, throw UnexpectedException.
 */
package com.jalnetor.cloudsync.storage;

import android.content.Context;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.ReflectionUtils;
import com.jalnetor.data.query.ListIndex;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.UnexpectedException;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageVolumes {
    /**
     * The URI builders below repeat this authority as a literal rather than using the constant.
     */
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Returns uuid to path for volumes that are not primary and whose state is exactly "mounted".
     * A volume lacking a uuid or a path is left out, and a repeated uuid keeps the last path seen.
     * Any reflection failure propagates to the caller.
     */
    public static Map<String, String> getMountedSecondaryVolumes(final Context context) throws Exception {
        // "storage" is the service name that Context.STORAGE_SERVICE holds.
        final StorageManager manager = (StorageManager) context.getSystemService("storage");
        final Object[] volumeList = (Object[]) manager.getClass().getMethod("getVolumeList", (Class<?>[]) new Class[0])
                .invoke(manager, new Object[0]);
        final Map<String, String> mediaList = new HashMap<String, String>();
        for (final Object item : volumeList) {
            final String state = (String) item.getClass().getMethod("getState", (Class<?>[]) new Class[0])
                    .invoke(item, new Object[0]);
            final boolean primary = (boolean) item.getClass()
                    .getMethod("isPrimary", (Class<?>[]) new Class[0]).invoke(item, new Object[0]);
            if (!primary && state.equals("mounted")) {
                final String path = (String) item.getClass().getMethod("getPath", (Class<?>[]) new Class[0])
                        .invoke(item, new Object[0]);
                final String uuid = (String) item.getClass().getMethod("getUuid", (Class<?>[]) new Class[0])
                        .invoke(item, new Object[0]);
                if (uuid == null || path == null) {
                    continue;
                }
                mediaList.put(uuid, path);
            }
        }
        return mediaList;
    }

    /**
     * Returns every volume in getVolumeList order, whatever its state, copying uuid, path, primary
     * flag and state into a new StorageVolume2 each time.
     */
    public static List<StorageVolume2> listVolumes() {
        final List<StorageVolume2> list = CommonUtils.newArrayList();
        final Context context = CommonUtils.getContext();
        final StorageManager manager = (StorageManager) context.getSystemService("storage");
        final Object[] volumeList = (Object[]) ReflectionUtils.invokeMethod(manager, "getVolumeList", new Object[0]);
        for (final Object item : volumeList) {
            final StorageVolume2 v = new StorageVolume2();
            v.uuid = (String) ReflectionUtils.invokeMethod(item, "getUuid", new Object[0]);
            v.path = (String) ReflectionUtils.invokeMethod(item, "getPath", new Object[0]);
            v.primary = (boolean) ReflectionUtils.invokeMethod(item, "isPrimary", new Object[0]);
            v.state = (String) ReflectionUtils.invokeMethod(item, "getState", new Object[0]);
            list.add(v);
        }
        return list;
    }

    /**
     * Turns a tree or document URI into a file path. For example, the id "primary:Music" finds the
     * volume looked up as primary and returns its path + File.separator + "Music".
     */
    public static String getPathFromUri(final Uri uri) {
        String id;
        if (DocumentsContract.isTreeUri(uri)) {
            id = DocumentsContract.getTreeDocumentId(uri);
        } else {
            id = DocumentsContract.getDocumentId(uri);
        }
        // An id with no colon or with nothing after it ("primary:" splits to one part) means the
        // volume root, so the path is returned without a separator. An id with two or more colons,
        // such as "a:b:c", gives three parts and throws.
        final String[] split = id.split(":");
        String uuid;
        String relativePath;
        if (split.length == 2) {
            uuid = split[0];
            relativePath = split[1];
        } else {
            if (split.length != 1) {
                throw new UnexpectedException(id);
            }
            uuid = split[0];
            relativePath = "";
        }
        // "primary" is not matched as text: findVolumeByUuid turns it into a search for a volume
        // whose uuid is null.
        final StorageVolume2 v = findVolumeByUuid(uuid);
        if (v == null) {
            throw new UnexpectedException(id);
        }
        String f = v.path;
        if (!CommonUtils.isEmptyString(relativePath)) {
            f = f + File.separator + relativePath;
        }
        return f;
    }

    /**
     * A path that exists neither as a file nor as a directory throws UnexpectedException.
     */
    public static Uri getUriForFile(final File f) throws Exception {
        if (f.isFile()) {
            return getDocumentUriForFile(f);
        }
        if (f.isDirectory()) {
            return getTreeUriForDirectory(f);
        }
        throw new UnexpectedException(f.getPath());
    }

    /**
     * Throws when the directory lies on no listed volume; the id is built as in buildDocumentId.
     */
    public static Uri getTreeUriForDirectory(final File directory) {
        final StorageVolume2 v = findVolumeForFile(directory);
        if (v == null) {
            throw new UnexpectedException(directory.getPath());
        }
        final String id = buildDocumentId(v, directory);
        return DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", id);
    }

    public static Uri getDocumentUriForFile(final File file) {
        final StorageVolume2 v = findVolumeForFile(file);
        if (v == null) {
            throw new UnexpectedException(file.getPath());
        }
        final String id = buildDocumentId(v, file);
        return DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", id);
    }

    /**
     * For a primary volume the prefix is "primary" whatever its uuid, otherwise the uuid; the rest
     * is FileUtils.relativePath from the volume root to the file, joined with a colon.
     */
    public static String buildDocumentId(final StorageVolume2 v, final File file) {
        final String type = v.primary ? "primary" : v.uuid;
        final File root = CommonUtils.fileOrNull(v.path);
        final File path = file;
        final String relativePath = FileUtils.relativePath(root, path);
        return String.format("%s:%s", type, relativePath);
    }

    /**
     * The volume of the file; a path on no listed volume (an app-internal folder) is handled as
     * the primary one, with plain file calls.
     */
    public static StorageVolume2 findVolume(final File f) {
        StorageVolume2 v = findVolumeForFile(f);
        if (v == null) {
            v = new StorageVolume2();
            v.primary = true;
        }
        return v;
    }

    /**
     * The first volume in list order whose path is a string prefix of the file path wins; the test
     * compares strings, not path components, and null is returned when none match.
     */
    public static StorageVolume2 findVolumeForFile(final File f) {
        final List<StorageVolume2> list = listVolumes();
        final String path = f.getPath();
        for (final StorageVolume2 v : list) {
            if (StringUtils.startsWith(path, v.path)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Filters the fresh volume list by the uuid column and returns the first hit or null;
     * "primary" is searched as a null uuid.
     */
    public static StorageVolume2 findVolumeByUuid(final String uuid) {
        final String _uuid = CommonUtils.areEqual(uuid, "primary")
                ? null : uuid;
        return CommonUtils.firstOrNull(ListIndex.where(listVolumes(), new Object[]{"uuid", _uuid}));
    }
}
