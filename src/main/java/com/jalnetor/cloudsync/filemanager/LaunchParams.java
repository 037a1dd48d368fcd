/*
 * Launch-intent extras: backend selector and OAuth account id, each -1 when absent.
 */
package com.jalnetor.cloudsync.filemanager;

class LaunchParams {
    public int adapterId;
    public int accountId;
}
