/*
 * Looks up the child views of one inflated preference_item row by id and keeps them in public
 * fields, so the adapter can reach them by name. fromView repeats the lookup on every call and
 * stores nothing on the view itself. Each cast assumes the layout's view with that id is of the
 * matching widget type.
 */
package com.elmelia.preferences;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.commons.CommonsR;
import com.jalnetor.commons.utils.CommonUtils;

public class PreferenceItemViews {
	public static PreferenceItemViews fromView(View view) {
		PreferenceItemViews me = new PreferenceItemViews();
		me.header = (TextView) CommonUtils.findChildView(view, CommonsR.id.header);
		me.container = (RelativeLayout) CommonUtils.findChildView(view, CommonsR.id.container);
		me.checkBox = (CheckBox) CommonUtils.findChildView(view, CommonsR.id.checkbox);
		me.icon = (ImageView) CommonUtils.findChildView(view, CommonsR.id.icon);
		me.separator = (LinearLayout) CommonUtils.findChildView(view, CommonsR.id.separator);
		me.titleText = (TextView) CommonUtils.findChildView(view, CommonsR.id.title);
		me.summaryText = (TextView) CommonUtils.findChildView(view, CommonsR.id.summary);
		return me;
	}

	/**
	 * header is shown for TYPE_ITEM rows, and container for every other type.
	 */
	public TextView header;
	public RelativeLayout container;
	public CheckBox checkBox;
	public ImageView icon;
	public LinearLayout separator;
	public TextView titleText;
	public TextView summaryText;
}
