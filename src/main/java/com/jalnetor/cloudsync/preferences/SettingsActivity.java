/*
 * Shows two spinners built in code, mode and interval, preset from the stored row of account 0. A
 * single listener serves both of them and reads both selections each time it fires, so the row
 * always gets a consistent pair of values. It writes the row back only when something differs.
 */
package com.jalnetor.cloudsync.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnetor.cloudsync.activity.ProjectActivityWithNavigationDrawerSupport;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.database.rows.ConnectionManagementRow;
import com.jalnetor.cloudsync.dropboxtest.ConnectionManagementCache;
import com.jalnetor.cloudsync.dropboxtest.ConnectionModes;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.Dimens;

/**
 * Edits the connection settings row of account 0, which the sleep timer and the sync scheduler
 * read: when to synchronize (manually, periodically, or staying connected) and how often, in minutes.
 */
public class SettingsActivity extends ProjectActivityWithNavigationDrawerSupport {
    /**
     * Spinner positions index these arrays, so the display order is also the lookup order.
     */
    static final Integer[] modes = {ConnectionModes.MODE_MANUALLY, ConnectionModes.MODE_PERIODICALLY,
            ConnectionModes.MODE_STAY_CONNECTED};
    static final Integer[] intervals = {5, 15, 30, 60};

    private ConnectionManagementRow row;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringResources.identityString("Settings"));

        final ConnectionManagementCache table = SyncUtils.getPreferencesTable();
        // The row of account 0 must exist, since row.sleepMode is read at once.
        row = table.findByAccountId(0);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Dimens.dp(16);
        layout.setPadding(padding, padding, padding, padding);

        final Spinner mode = addSpinner(layout, StringResources.identityString("Synchronize"), modes, row.sleepMode);
        final Spinner interval = addSpinner(layout, StringResources.identityString("Interval, minutes"), intervals,
                row.checkMailInterval);
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            // The guard skips the save when the selection matches the row, e.g. for the selection
            // the spinners start with.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int sleepMode = modes[mode.getSelectedItemPosition()];
                int checkMailInterval = intervals[interval.getSelectedItemPosition()];
                if (sleepMode != row.sleepMode || checkMailInterval != row.checkMailInterval) {
                    // All three mode fields get the same value, so the scheduler sees one mode
                    // whatever the network.
                    row.sleepMode = sleepMode;
                    // the scheduler reads the mode of the network in use
                    row.connectionModeOnWifi = sleepMode;
                    row.connectionModeOn3G = sleepMode;
                    row.checkMailInterval = checkMailInterval;
                    table.save(row);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        mode.setOnItemSelectedListener(listener);
        interval.setOnItemSelectedListener(listener);
        contentContainer.addView(layout);
    }

    /**
     * A stored value missing from the list falls back to the first entry: an interval of 10 shows
     * 5, and any later selection event then stores 5, because it differs from the row.
     */
    private Spinner addSpinner(LinearLayout layout, String label, Integer[] values, int value) {
        TextView text = new TextView(this);
        text.setText(label);
        layout.addView(text);
        String[] names = new String[values.length];
        int selected = 0;
        for (int i = 0; i < values.length; i++) {
            // An identity check on the array: only the modes array gets mode names; other lists
            // show their numbers.
            names[i] = values == modes ? String.valueOf(ConnectionModes.modeName(values[i])) : String.valueOf(values[i]);
            // The Integer is unboxed here, so values are compared by number and not by reference.
            if (values[i] == value) {
                selected = i;
            }
        }
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(selected);
        layout.addView(spinner);
        return spinner;
    }
}
