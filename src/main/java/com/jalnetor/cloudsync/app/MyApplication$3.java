/*
 * Factory that builds a new MyApplication$3$1 reporter on each create call; installed as
 * ErrorSettings.errorReporterFactory.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.commons.diagnostic.ErrorReporter;
import com.jalnetor.commons.diagnostic.ErrorReporterFactory;

class MyApplication$3 implements ErrorReporterFactory {

    @Override
    public ErrorReporter create() {
        return new MyApplication$3$1();
    }
}
