/*
 * List adapter that shows each item's string form in a single TextView, with 16 dp side padding, a
 * 48 dp minimum height and vertical centring. A row is created through createItemView only when
 * there is no view to recycle, and bindItemView then fills it on every getView call. Drop-down
 * rows use the same pair unless a subclass overrides the drop-down methods.
 */
package com.elmelia;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.ui.LayoutBuilder;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Starts as an empty list; setItems stores the given list itself.
	 */
	protected List<?> items = CommonUtils.newArrayList();

	private int padding = Dimens.dpToPx(16);
	private int minItemHeight = Dimens.dpToPx(48);

	public TextListAdapter(Context context) {
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(List<?> items) {
		this.items = items;
		// This prompts attached views to ask again for the count and the rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setItems must not be given null, because size is called here directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = null;
		// A position at or past the end binds a null item instead of throwing; for example,
		// position 5 with 3 items shows null text.
		if (position < CommonUtils.sizeOf(items)) {
			item = items.get(position);
		}
		View view = convertView;
		// A recycled view skips creation, so bindItemView must fully reset a row that may still
		// hold another item's text.
		if (view == null) {
			view = createItemView(context, item, position, parent);
		}
		bindItemView(view, item, position);
		return view;
	}

	protected View createItemView(Context context, Object item, int position, ViewGroup parent) {
		LayoutBuilder r = LayoutBuilder.of(new TextView(context));
		r.minHeight(minItemHeight);
		r.gravity(Gravity.CENTER_VERTICAL);
		r.paddingLeft(padding);
		r.paddingRight(padding);
		// getView overwrites this text right away through bindItemView.
		r.text(CommonUtils.toStringOrNull(item));
		return r.build();
	}

	protected void bindItemView(View view, Object item, int position) {
		// If createItemView is overridden to return something other than a TextView, this cast
		// fails unless bindItemView is overridden too.
		TextView textView = (TextView) view;
		textView.setText(CommonUtils.toStringOrNull(item));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		Object item = null;
		// Same bounds rule as getView: an out-of-range position binds null.
		if (position < CommonUtils.sizeOf(items)) {
			item = items.get(position);
		}
		View view = convertView;
		if (view == null) {
			view = createDropDownView(context, item, position, parent);
		}
		bindDropDownView(view, item, position);
		return view;
	}

	protected View createDropDownView(Context context, Object item, int position, ViewGroup parent) {
		return createItemView(context, item, position, parent);
	}

	protected void bindDropDownView(View view, Object item, int position) {
		bindItemView(view, item, position);
	}

}
