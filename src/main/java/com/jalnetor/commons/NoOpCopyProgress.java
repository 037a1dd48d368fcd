/*
 * Copy progress callback that discards every progress report it receives.
 */
package com.jalnetor.commons;

import com.jalnetor.commons.io.OnCopyProgress;

class NoOpCopyProgress implements OnCopyProgress {
    @Override
    public void onProgress(int progress) {
    }
}
