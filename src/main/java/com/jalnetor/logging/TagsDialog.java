/*
 * Lets the user pick which logcat tags are saved. onCreate reads the saved tags and builds one
 * TagItem per tag known to LogcatTags, ticked when that tag was saved, then shows them in a
 * ListView through TagsAdapter, which edits those items in place. OK collects the ticked names,
 * stores them through LogcatSettings and commits, which notifies Refreshable subscribers. Cancel
 * only dismisses. Any setup failure is handed to ErrorActivity.
 */
package com.jalnetor.logging;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetor.R;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.errors.activity.ErrorActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagsDialog extends Dialog implements View.OnClickListener {
    private TagsDialogViews views = new TagsDialogViews();
    private List<TagItem> items = CommonUtils.newArrayList();
    private TagsAdapter adapter;

    public TagsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.logcat_tags_dialog);

        try {
            LogcatSettings settings = LogcatSettings.loadPreferences();
            // A set gives quick contains lookups. Saved tags missing from LogcatTags get no row,
            // so OK drops them. Example: saved [a, x] with available [a, b] shows a ticked and b
            // unticked, and OK without changes saves [a].
            Set<String> selectedTags = getSavedTags(settings);
            bindViews();
            for (String tag : LogcatTags.getTags()) {
                TagItem item = new TagItem();
                item.name = tag;
                item.checked = selectedTags.contains(tag);
                items.add(item);
            }
            adapter = new TagsAdapter(getContext(), items);
            views.list.setAdapter(adapter);
            bindClickListeners();
            setupExtras();
        } catch (Exception ex) {
            ErrorActivity.startWithException(getContext(), ex);
        }
    }

    private void bindViews() {
        views.okButton = (Button) findViewById(R.id.ok_button);
        views.cancelButton = (Button) findViewById(R.id.cancel_button);
        views.list = (ListView) findViewById(R.id.list);
    }

    public LayoutInflater getInflater() {
        return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void setupExtras() {
    }

    private Set<String> getSavedTags(LogcatSettings settings) {
        return toSet(settings.getTags());
    }

    private void bindClickListeners() {
        views.okButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the bound views; clicks from any other view are
        // ignored.
        if (view == views.okButton) {
            onOk();
        } else if (view == views.cancelButton) {
            onCancel();
        }
    }

    protected void onCancel() {
        dismiss();
    }

    protected void onOk() {
        ArrayList<String> checked = getCheckedTags();
        saveAndRestart(checked);
        dismiss();
    }

    /**
     * Replaces the whole saved tag list; commit then raises Refreshable for subscribers.
     */
    private void saveAndRestart(ArrayList<String> tags) {
        LogcatSettings settings = LogcatSettings.loadPreferences();
        settings.setTags(tags);
        settings.commit();
    }

    private ArrayList<String> getCheckedTags() {
        // Order follows LogcatTags, not the order of clicks.
        ArrayList<String> tags = new ArrayList<String>();
        for (TagItem item : items) {
            if (item.checked) {
                tags.add(item.name);
            }
        }
        return tags;
    }

    /**
     * Duplicates in the saved list collapse into one entry.
     */
    private Set<String> toSet(Collection<String> tags) {
        Set<String> newSet = new HashSet<String>();
        newSet.addAll(tags);
        return newSet;
    }
}
