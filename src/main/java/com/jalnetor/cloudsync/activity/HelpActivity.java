/*
 * Shows fixed help text, passed through StringResources.identityString, in a padded TextView
 * inside a ScrollView placed in the base activity's content area.
 */
package com.jalnetor.cloudsync.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.commons.utils.Dimens;

/**
 * How the app is used, in a few lines.
 */
public class HelpActivity extends ProjectActivityWithNavigationDrawerSupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringResources.identityString("Help"));

        TextView text = new TextView(this);
        int padding = Dimens.dp(16);
        text.setPadding(padding, padding, padding, padding);
        text.setText(StringResources.identityString("CloudSync keeps folders on this device in step with folders "
                + "in Dropbox, Box and Google Drive.\n\n"
                + "1. Log into your cloud.\n"
                + "2. Open Folder pairs and add a pair: pick the remote folder and the local folder.\n"
                + "3. Tap Synchronize, or let the app synchronize on its own as Settings say.\n\n"
                + "Info lists the runs with their errors and changes; Log shows what the app is doing."));
        // The ScrollView lets the text scroll when it is taller than the content area, which only
        // gets the column height left under the header and progress bar.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        contentContainer.addView(scroll);
    }
}
