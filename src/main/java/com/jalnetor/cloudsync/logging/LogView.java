/*
 * Builds an on-screen log panel: a header of Save, Logging, Clear, Auto-scroll and Wrap lines
 * controls above a ListView whose adapter is given the caller's entries list. Log lines arrive
 * from a LogListener subscribed to SyncEvent and pass through log(), which filters and formats
 * them on the calling thread. A Runnable posted to the constructor's Handler then appends each
 * line. The entries list is kept ending with one shared blank row that append inserts before,
 * clear restores and the maxLines cap counts. Call the constructor first, then attach.
 */
package com.jalnetor.cloudsync.logging;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.dropboxtest.SyncEvent;
import com.jalnetor.cloudsync.helpers.BaseUtils;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.commons.utils.ToastUtils;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.TextListAdapter;
import com.elmelia.eventing.EventBus2;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedList;

public class LogView {
    // Blank row that always stays last in the list; new entries go in before it.
    private static final LogEntry EMPTY_ENTRY = new LogEntry();
    private TextListAdapter adapter;
    private ListView listView;
    private CheckBox autoScrollBox;
    CheckBox wrapBox;
    Button clearButton;
    private CheckBox loggingBox;
    Button saveButton;
    private View rootView;
    private EventBus2 eventBus = CommonUtils.newEventBus();
    /**
     * Upper bound on entries.size() including the blank row, so maxLines of 3 leaves two real
     * lines plus the blank row.
     */
    private int maxLines;
    /**
     * Made with the no-argument constructor, so it posts to the Looper of the thread that builds
     * the LogView, and append runs on that thread.
     */
    private Handler handler;
    /**
     * Held by reference: the constructor, clear and append all change the caller's list in place.
     */
    private LinkedList<LogEntry> entries;

    public LogView(int maxLines, LinkedList<LogEntry> entries) {
        this.maxLines = maxLines;
        handler = new Handler();
        this.entries = entries;
        // Puts the blank row after whatever the passed list already holds, because append relies
        // on it being last.
        this.entries.add(EMPTY_ENTRY);
    }

    private void registerListeners() {
        ServiceLocator.get(SyncEvent.class).subscribe(eventBus, new LogListener() { // from class: com.jalnetor.cloudsync.logging.LogView.1
            @Override // com.jalnetor.cloudsync.logging.LogListener
            public void onLog(String tag, String message) {
                // Passing the text as the argument to "%s" keeps a '%' in it from being read as a
                // format specifier; with text like "50% done", String.format would otherwise
                // throw.
                asPanel().log(tag, "%s", message);
            }

            @Override // com.jalnetor.cloudsync.logging.LogListener
            public void onError(Throwable e) {
                // Errors are logged under the tag "StackTrace" as one message, so disabling that
                // tag in Track silences them too.
                asPanel().log("StackTrace", "%s", BaseUtils.getStackTrace(e));
            }
        });
    }

    public void attach(LayoutBuilder builder) {
        rootView = createView(builder.viewGroup());
        // Subscribed once the views exist, since log() reads loggingBox.
        registerListeners();
    }

    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutBuilder layout = LayoutBuilder.attach(parent, new LinearLayout(context)).orientation(LinearLayout.VERTICAL).fill();

        // The header row sits inside a HorizontalScrollView so the five controls can scroll
        // sideways when they are wider than the screen.
        LayoutBuilder header = LayoutBuilder.child(
                LayoutBuilder.child(layout, new HorizontalScrollView(context)).fillWidth().backgroundColor(-12566464),
                new LinearLayout(context)).orientation(LinearLayout.HORIZONTAL).wrap();
        LayoutBuilder.child(header, saveButton = new Button(context))
                .wrap().text(StringResources.identityString("Save"));
        // Starts checked; unchecking it makes log() drop messages before formatting them.
        LayoutBuilder.child(header, loggingBox = new CheckBox(context))
                .wrap().text(StringResources.identityString("Logging")).checked(true);
        LayoutBuilder.child(header, clearButton = new Button(context))
                .wrap().text(StringResources.identityString("Clear"));
        LayoutBuilder.child(header, autoScrollBox = new CheckBox(context))
                .wrap().text(StringResources.identityString("Auto-scroll")).checked(true);
        LayoutBuilder.child(header, wrapBox = new CheckBox(context))
                .wrap().text(StringResources.identityString("Wrap lines")).checked(false);

        LayoutBuilder.child(layout, listView = new ListView(context)).fill();

        // Rows are built and bound by LogView's protected createRowView and bindRow, so a subclass
        // can change rows without touching the adapter.
        adapter = new TextListAdapter(context) {
            @Override // com.elmelia.TextListAdapter
            protected View createItemView(
                    Context context2,
                    Object item,
                    int position,
                    ViewGroup parent2) {
                return asPanel().createRowView(context2, item, position, parent2);
            }

            @Override // com.elmelia.TextListAdapter
            protected void bindItemView(View view, Object item, int position) {
                asPanel().bindRow(view, item, position);
            }
        };
        listView.setAdapter(adapter);
        listView.setDivider(null);
        adapter.setItems(entries);

        // One listener serves three views and tells them apart by identity; Logging and
        // Auto-scroll need none because log and append read their state when needed.
        CommonUtils.setOnClickListenerAll(
                new View.OnClickListener() { // from class: com.jalnetor.cloudsync.logging.LogView.2
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (v == clearButton) {
                            clear();
                        } else if (v == wrapBox) {
                            refresh();
                        } else if (v == saveButton) {
                            saveToFile();
                        }
                    }
                },
                clearButton,
                wrapBox,
                saveButton);
        return layout.view();
    }

    /**
     * Rebinds the rows, which picks up the current wrap setting because bindRow reads the checkbox
     * each time.
     */
    protected void refresh() {
        adapter.notifyDataSetChanged();
    }

    protected void clear() {
        // Restores the blank last row after emptying, since append computes its insert index as
        // size minus one.
        entries.clear();
        entries.add(EMPTY_ENTRY);
        adapter.notifyDataSetChanged();
    }

    protected View createRowView(Context context, Object item, int position, ViewGroup parent) {
        // The holder becomes the row's tag, so bindRow finds the TextView without searching the
        // view tree.
        LogViewHolder holder = new LogViewHolder();
        LayoutBuilder row = LayoutBuilder.of(new LinearLayout(context)).orientation(LinearLayout.VERTICAL).tag(holder);
        LayoutBuilder.child(row, holder.textHolder.textView = new TextView(context))
                .fillWidth().selectable(true);
        return row.view();
    }

    protected void bindRow(View view, Object item, int position) {
        // Items are the LogEntry objects from entries, including the blank row, whose message is
        // null.
        LogEntry entry = (LogEntry) CommonUtils.castUnchecked(item);
        LogViewHolder holder = (LogViewHolder) CommonUtils.getTag(view);
        holder.entry = entry;
        holder.textHolder.textView.setText(entry.message);
        LayoutBuilder layout = LayoutBuilder.of(holder.textHolder.textView);
        if (isWrapLines()) {
            layout.singleLine(false);
        } else {
            layout.singleLine(true);
        }
    }

    /**
     * Returns this, so the anonymous LogListener and adapter can call back into the panel.
     */
    final LogView asPanel() {
        return this;
    }

    private boolean isAutoScroll() {
        return autoScrollBox.isChecked();
    }

    private boolean isWrapLines() {
        return wrapBox.isChecked();
    }

    public void log(final String tag, String format, Object... args) {
        // Reads loggingBox, so createView must have run first; attach subscribes only after it.
        if (!Track.isDisabled(tag) && loggingBox.isChecked()) {
            // Formatting happens on the calling thread, so a bad format string throws to the
            // caller; only the list change is posted.
            final String message = String.format(format, args);
            postOnUi(new Runnable() { // from class: com.jalnetor.cloudsync.logging.LogView.3
                @Override // java.lang.Runnable
                public void run() {
                    append(tag, message);
                }
            });
        }
    }

    private void postOnUi(Runnable r) {
        handler.post(r);
    }

    private void append(String tag, String message) {
        LogEntry entry = new LogEntry();
        entry.tag = tag;
        entry.message = message;
        // Inserts just before the blank row: for [A, blank], sizeOf gives 2 and the index is 1,
        // giving [A, C, blank].
        entries.add(CommonUtils.sizeOf((Collection<?>) entries) - 1, entry);
        // Evicts the oldest entries first: with maxLines 3, [A, B, C, blank] drops A to become [B,
        // C, blank].
        while (entries.size() > maxLines) {
            entries.remove(0);
        }
        adapter.notifyDataSetChanged();
        if (isAutoScroll()) {
            scrollToEnd();
        }
    }

    private void scrollToEnd() {
        // Targets the last adapter position, which is the blank row after the newest entry.
        listView.setSelectionFromTop(adapter.getCount() - 1, 0);
    }

    protected void saveToFile() {
        File target;
        try {
            target = SyncUtils.getAppFile("cloudsync-log.txt");
            OutputStream out = FileUtils.openBufferedOutput(target);
            try {
                for (LogEntry entry : entries) {
                    // Skips entries whose message CommonUtils.isEmptyString rejects; each written
                    // message gets a trailing newline.
                    if (!CommonUtils.isEmptyString(entry.message)) {
                        out.write(entry.message.getBytes(SyncUtils.encoding));
                        out.write("\n".getBytes());
                    }
                }
            } finally {
                // Closing in finally releases the stream even when a write fails, and a close
                // failure also reaches the catch.
                out.close();
            }
            ToastUtils.showShort("Saved to " + target.getPath());
        } catch (Exception e) {
            Track.it(e);
            ToastUtils.showShort(BaseUtils.getErrorMessage((Throwable) e));
        }
    }

    public View getView() {
        // Null until attach has run.
        return rootView;
    }
}
