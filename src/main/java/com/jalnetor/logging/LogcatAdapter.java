/*
 * Feeds a shared list of log lines to a list view, one text row per line. A row is reused when the
 * list view offers one, and only its text is reset. Count and rows are read from the list as it
 * currently stands, so the owner must notify the adapter after changing the list.
 */
package com.jalnetor.logging;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetor.R;

import java.util.List;

public class LogcatAdapter extends BaseAdapter {

	private List<String> lines;
	private LayoutInflater inflater;

	public LogcatAdapter(Activity activity, List<String> lines) {
		this.lines = lines;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the line; to get the text, read it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflateRow(convertView, parent);
		
		String line = lines.get(position);
		
		LineViewHolder holder = holderFor(convertView);
		holder.text.setText(line);
		
		return convertView;
	}

	private View inflateRow(View convertView, ViewGroup parent) {
		// Inflates with attachToRoot false, so the list view adds the row itself.
		return convertView == null ? inflater.inflate(R.layout.logcat_line, parent, false) : convertView;
	}
	
	private LineViewHolder holderFor(View row) {
		// Looks the text view up again on every call; nothing is stored on the row.
		LineViewHolder holder = new LineViewHolder();
		holder.text = (TextView) row.findViewById(R.id.text);
		return holder;
	}
}
