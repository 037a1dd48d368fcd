/*
 * Error reporter that forwards every error and every tagged log line to the LogListener service of
 * SyncEvent, which the instance initializer fetches from ServiceLocator when the reporter is
 * constructed.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.cloudsync.dropboxtest.SyncEvent;
import com.jalnetor.cloudsync.logging.LogListener;
import com.jalnetor.commons.diagnostic.ErrorReporter;
import com.jalnetor.commons.ioc.ServiceLocator;

class MyApplication$3$1 implements ErrorReporter {
    private SyncEvent syncServices;
    {
        syncServices = ServiceLocator.getService(SyncEvent.class);
    }

    @Override
    public void onError(Throwable ex) {
        getDiagnosticSink().onError(ex);
    }

    @Override
    public void onLog(String tag, String s) {
        getDiagnosticSink().onLog(tag, s);
    }

    /**
     * LogListener is looked up again on every call.
     */
    private LogListener getDiagnosticSink() {
        return syncServices.getService(LogListener.class);
    }
}
