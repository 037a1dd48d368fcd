package com.jalnetor.cloudsync.activity;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.errors.activity.ErrorActivity;

/**
 * Base of the app's activities: the panels post their work through it and show failures with it.
 */
public class ProjectActivity extends MyActivity {

    /**
     * Opens ErrorActivity, unlike showError, which only shows a toast.
     */
    public void showFailure(Exception failure) {
        ErrorActivity.startWithException(this, failure);
    }
}
