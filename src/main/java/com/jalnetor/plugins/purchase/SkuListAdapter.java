/*
 * Supplies the rows of SkuChooserDialog's list, one per ProductItem, showing its title,
 * description and price.
 */
package com.jalnetor.plugins.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.plugins.purchase.app.R;

import java.util.List;

public class SkuListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before setItems is called. setItems keeps the caller's
	 * list itself, so later changes to that list show through.
	 */
	private List<ProductItem> items = CommonUtils.newArrayList();
	final SkuChooserDialog owner;

	public SkuListAdapter(SkuChooserDialog owner, Context context) {
		this.owner = owner;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Calls notifyDataSetChanged so an attached list redraws with the new items.
	 */
	public void setItems(List<ProductItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the order of the list and are not tied to a
		// product.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given, otherwise inflates sku_list_item, then fills its
		// three text views from the item at this position.
		View view = CommonUtils.inflateIfNull(convertView, parent, inflater, R.layout.sku_list_item);
		ProductItem item = items.get(position);

		TextView title = (TextView) CommonUtils.findChildView(view, R.id.title);
		TextView description = (TextView) CommonUtils.findChildView(view, R.id.description);
		TextView price = (TextView) CommonUtils.findChildView(view, R.id.price);

		title.setText(item.title);
		description.setText(item.description);
		price.setText(item.price);

		return view;
	}
}
