package com.jalnetor.filebrowser.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the browser's dialogs.
 */
public abstract class BaseFragment extends DialogFragment {
}
