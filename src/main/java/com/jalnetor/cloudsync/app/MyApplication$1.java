/*
 * Builds the diagnostic log file, a FileLogFile named "log"; onCreate installs it as
 * DiagnosticSettings.logFileProvider.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.diagnostic.FileLogFile;
import com.jalnetor.commons.diagnostic.LogFile;
import com.jalnetor.commons.diagnostic.LogFileProvider;

class MyApplication$1 implements LogFileProvider {

    @Override
    public LogFile createLogFile() {
        return new FileLogFile("log", 200 * 1024, 5);
    }
}
