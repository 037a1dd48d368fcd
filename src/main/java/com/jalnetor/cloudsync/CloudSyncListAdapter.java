/*
 * Adapter that builds its rows in code, with a separate layout for the drop-down list and for the
 * closed item. Each create method builds the views, attaches an ItemHolder as the view's tag and
 * caches the child views it found by id. The matching bind method reads that holder back and fills
 * the cached views from a CloudSyncItem, so a view must go through its create method before it is
 * bound. Drop-down rows have an icon and a label, while item views have only a label.
 */
package com.jalnetor.cloudsync;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.R;
import com.elmelia.TextListAdapter;

public class CloudSyncListAdapter extends TextListAdapter {

	public CloudSyncListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createDropDownView(Context context, Object item, int position, ViewGroup parent) {
		LayoutBuilder builder = LayoutBuilder.of(new LinearLayout(context));
		// Width -2 is Android's WRAP_CONTENT value, so the row is only as wide as its icon and
		// text.
		LayoutBuilder row =
		LayoutBuilder.child(builder, new LinearLayout(context))
				.orientation(LinearLayout.HORIZONTAL)
				.width(-2)
				.height(SyncUtils.PADDING)
				.padding(SyncUtils.MARGIN)
				.margin(SyncUtils.MARGIN);
		LayoutBuilder.child(row, new ImageView(context))
				.resourceId(R.id.icon)
				.gravity(Gravity.CENTER_VERTICAL)
				.rightMargin(SyncUtils.MARGIN)
				.margin(SyncUtils.ICON_GAP);
		LayoutBuilder.child(row, new TextView(context))
				.resourceId(R.id.text)
				.gravity(Gravity.CENTER_VERTICAL)
				.bold()
				.textSize(18)
				.singleLine(true);

		View v = builder.build();

		ItemHolder itemHolder = new ItemHolder();
		// The tag must be set here because both bind methods cast it back to ItemHolder.
		CommonUtils.setTag(v, itemHolder);
		ItemViews views = itemHolder.views;
		// The item is stored only when the view is created; later binds do not update it.
		itemHolder.item = item;
		views.icon = (ImageView) CommonUtils.findChildView(v, R.id.icon);
		views.label = (TextView) CommonUtils.findChildView(v, R.id.text);
		return v;
	}

	@Override
	protected void bindDropDownView(View view, Object item, int position) {
		ItemViews views = ((ItemHolder) CommonUtils.getTag(view)).views;
		// Every item given to this adapter must be a CloudSyncItem.
		CloudSyncItem cloudSyncItem = CommonUtils.<CloudSyncItem> castUnchecked(item);
		if (cloudSyncItem.hidden) {
			// GONE lets the label take the icon's space instead of leaving a gap.
			views.icon.setVisibility(View.GONE);
		} else {
			views.icon.setVisibility(View.VISIBLE);
			// Every visible icon shows the same checked drawable; the item's status is not used.
			views.icon.setImageResource(R.drawable.checked);
		}
		views.label.setText(cloudSyncItem.title);
	}

	@Override
	protected View createItemView(Context context, Object item, int position, ViewGroup parent) {
		LayoutBuilder builder = LayoutBuilder.of(new LinearLayout(context))
				.orientation(LinearLayout.VERTICAL);
		LayoutBuilder.child(builder, new TextView(context))
				.resourceId(R.id.text)
				.gravity(Gravity.CENTER_VERTICAL)
				.bold()
				.textSize(22)
				.singleLine(true)
				.margin(SyncUtils.TEXT_GAP);
		View v = builder.build();

		ItemHolder itemHolder = new ItemHolder();
		CommonUtils.setTag(v, itemHolder);
		ItemViews views = itemHolder.views;
		itemHolder.item = item;
		// Only the label is looked up here, so views.icon stays null for item views and
		// bindItemView must not use it.
		views.label = (TextView) CommonUtils.findChildView(v, R.id.text);
		return v;
	}

	@Override
	protected void bindItemView(View view, Object item, int position) {
		ItemViews views = ((ItemHolder) CommonUtils.getTag(view)).views;
		CloudSyncItem cloudSyncItem = CommonUtils.<CloudSyncItem> castUnchecked(item);
		views.label.setText(cloudSyncItem.title);
	}

}
