/*
 * Shows log lines as a BaseLogcatReader delivers them, in a list backed by the lines field. The
 * reader runs only between onResume and onPause, and each line is posted to the UI thread before
 * it touches the list or the adapter. Settings are read fresh from LogcatSettings at each use and
 * committed after each change, so the auto-scroll box and the logging menu item show the stored
 * values.
 */
package com.jalnetor.logging;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.jalnetor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The logcat viewer that the logging banner opens: the log lines as they come, with an auto-scroll
 * switch, and a menu to turn logging on or off, choose the logged tags, clear the log and show the
 * data usage counters.
 */
public class LoggingActivity extends Activity {
	/**
	 * Menu item ids, added in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	static final int MENU_ENABLED = 1;
	static final int MENU_TAGS = 2;
	static final int MENU_CLEAR = 3;
	static final int MENU_DATA_USAGE = 4;

	private CheckableListHolder views = new CheckableListHolder();
	private List<String> lines = new ArrayList<String>();
	private LogcatAdapter adapter;

	/**
	 * Each line is posted to the UI thread, so lines and the adapter change only there.
	 */
	final BaseLogcatReader reader = new BaseLogcatReader() {
		@Override
		protected void onLine(final String line) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addLine(line);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logcat);
		views.listView = (ListView) findViewById(R.id.list);
		views.checkBox = (CheckBox) findViewById(R.id.auto_scroll);

		adapter = new LogcatAdapter(this, lines);
		views.listView.setAdapter(adapter);

		// The box starts from the stored setting, and each toggle is saved at once.
		views.checkBox.setChecked(LogcatSettings.loadPreferences().isAutoScroll());
		views.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				LogcatSettings settings = LogcatSettings.loadPreferences();
				settings.setAutoScroll(checked);
				settings.commit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		reader.start();
	}

	@Override
	protected void onPause() {
		// Stopped here to pair with the start in onResume, so the reader runs only while the
		// activity is in the foreground.
		reader.stop();
		super.onPause();
	}

	void addLine(String line) {
		lines.add(line);
		adapter.notifyDataSetChanged();
		// With auto-scroll on, the list jumps to the newest line after each addition.
		if (views.checkBox.isChecked())
			views.listView.setSelection(lines.size() - 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ENABLED, Menu.NONE, R.string.logcat_logging).setCheckable(true);
		menu.add(Menu.NONE, MENU_TAGS, Menu.NONE, R.string.logcat_tags);
		menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, R.string.logcat_clear);
		menu.add(Menu.NONE, MENU_DATA_USAGE, Menu.NONE, R.string.logcat_data_usage);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu opens, so the check mark follows the stored setting.
		menu.findItem(MENU_ENABLED).setChecked(LogcatSettings.loadPreferences().isEnabled());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ENABLED:
			LogcatSettings settings = LogcatSettings.loadPreferences();
			// Flips the stored flag; the check mark shows the new value the next time the menu is
			// prepared.
			settings.setEnabled(!settings.isEnabled());
			settings.commit();
			return true;
		case MENU_TAGS:
			new TagsDialog(this).show();
			return true;
		case MENU_CLEAR:
			// Clears both the reader and the shown lines, then refreshes the list.
			reader.clear();
			lines.clear();
			adapter.notifyDataSetChanged();
			return true;
		case MENU_DATA_USAGE:
			showDataUsage();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showDataUsage() {
		DataUsageSnapshot snapshot = DataUsageCounter.snapshot();
		// The TreeSet merges the names from both maps in sorted order, so a name with only reads
		// or only writes still gets a line. Example: reads {a=10} and writes {b=5} give a line for
		// a with 10 and 0, then b with 0 and 5.
		TreeSet<String> names = new TreeSet<String>(snapshot.readCounts.keySet());
		names.addAll(snapshot.writeCounts.keySet());
		StringBuilder text = new StringBuilder();
		for (String name : names) {
			text.append(getString(R.string.logcat_data_usage_line, name, count(snapshot.readCounts, name), count(snapshot.writeCounts, name)));
			text.append('\n');
		}
		new AlertDialog.Builder(this).setTitle(R.string.logcat_data_usage).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * A name absent from a map counts as 0.
	 */
	private int count(Map<String, Integer> counts, String name) {
		Integer count = counts.get(name);
		return count == null ? 0 : count;
	}
}
