/*
 * Shared do-nothing callbacks and streams, plus empty arrays and an empty list, kept as constant
 * fields so callers can pass them instead of null. As interface fields they are public, static and
 * final, and each is created once when the interface is initialized.
 */
package com.jalnetor.commons;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetor.commons.io.OnCopyProgress;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.commons.flags.BreakFlag;

import java.io.OutputStream;
import java.util.List;

public interface CopyOptions {
    Runnable NO_OP_RUNNABLE = new NoOpRunnable();
    View.OnClickListener NO_OP_CLICK_LISTENER = new NoOpClickListener();
    View.OnLongClickListener NO_OP_LONG_CLICK_LISTENER = new NoOpLongClickListener();
    OnCopyProgress NO_OP_COPY_PROGRESS = new NoOpCopyProgress();
    BreakFlag NO_OP_BREAK_FLAG = new NoOpBreakFlag();
    OutputStream NULL_OUTPUT_STREAM = new NullOutputStream();
    byte[] EMPTY_BYTES = new byte[0];
    String[] EMPTY_STRINGS = new String[0];
    List<String> EMPTY_LIST = CommonUtils.newEmptyList();
    AdapterView.OnItemClickListener NO_OP_ITEM_CLICK_LISTENER = new NoOpItemClickListener();
    /**
     * The names callers use for the defaults above.
     */
    Runnable defaultRunnable = NO_OP_RUNNABLE;
    OnCopyProgress DEFAULT_PROGRESS = NO_OP_COPY_PROGRESS;
}
