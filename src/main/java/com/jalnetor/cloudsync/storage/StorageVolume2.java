/*
 * Holds one storage volume's uuid, path, primary flag and state as StorageVolumes reads them from
 * the system.
 */
package com.jalnetor.cloudsync.storage;

import com.jalnetor.annotations.Column;

public class StorageVolume2 {
    @Column(name = "uuid")
    public String uuid;
    @Column(name = "path")
    public String path;
    public boolean primary;
    public String state;
}
