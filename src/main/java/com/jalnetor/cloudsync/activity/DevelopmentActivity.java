/*
 * Shows one padded TextView in the base activity's content area. It lists each BuildFlags value
 * and the location that SyncUtils.getAppFile returns for an empty name.
 */
package com.jalnetor.cloudsync.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnetor.cloudsync.app.BuildFlags;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.Dimens;

/**
 * Development builds only: shows the build switches and where the app writes its files.
 */
public class DevelopmentActivity extends ProjectActivityWithNavigationDrawerSupport {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringResources.identityString("Development"));

        TextView text = new TextView(this);
        int padding = Dimens.dp(16);
        text.setPadding(padding, padding, padding, padding);
        // Each value prints as its string form, one per line, with the output path last.
        text.setText(String.format("sizeLimit: %s\nfeatureEnabled: %s\noptionEnabled: %s\nextrasEnabled: %s\n"
                        + "verboseHttpLogging: %s\noutput: %s",
                BuildFlags.sizeLimit, BuildFlags.featureEnabled, BuildFlags.optionEnabled,
                BuildFlags.extrasEnabled, BuildFlags.verboseHttpLogging, SyncUtils.getAppFile("")));
        contentContainer.addView(text);
    }
}
