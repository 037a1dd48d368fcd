package com.jalnetor.commons;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Works out once the path and URI prefixes that BiPredicate allows deletion under.
 */
class Mapper {
    public String appDataDir;
    public String externalDataDir;
    public String externalPackageDir;
    public String contentUriPrefix;

    public Mapper() {
        Context context = BiPredicate.getContext();
        File tExternalDataDir = BiPredicate.getExternalDataDir(null);
        File tAppDataDir = context.getFilesDir();
        File tExternalRoot = Environment.getExternalStorageDirectory();
        String packageName = context.getPackageName();

        // Taking the parent keeps the whole per-app external directory, not only its files
        // subfolder.
        externalDataDir = tExternalDataDir.getParent() + "/";
        // Parent of the files directory, so every private app directory matches.
        appDataDir = tAppDataDir.getParent() + "/";
        externalPackageDir = new File(tExternalRoot, packageName).getPath() + "/";
        contentUriPrefix = String.format("content://%s/", packageName);
    }
}
