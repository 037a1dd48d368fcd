package com.jalnetor.cloudsync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the application and restarted by the system if killed, so the process that runs
 * the sleep timer and the syncs stays alive.
 */
public class KeepUsAliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it; the recreated call
        // may then get a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only ever started.
        return null;
    }
}
