/*
 * Builds swipe-row views and the state-dependent icon drawables they show. The createRow overloads
 * all lead to the seven-argument version. The resource-based overloads first turn a bitmap
 * resource into a selector drawable. The row itself is a horizontal LinearLayout holding a centred
 * icon and a one-line label. The static helpers build layered drawables whose icon swaps when
 * selected and which paint a translucent circle when pressed; the last helper wraps a shape in an
 * XorCircleShape.
 */
package com.elmelia.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.commons.CopyOptions;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.CircleShape2;

public class SwipeViewFactory {
	/**
	 * Base icon size in pixels; the default bitmap size and the pressed circle both use twice this
	 * value.
	 */
	private static final int ICON_SIZE = Dimens.toPixels(16);
	private static final int PADDING_SMALL = Dimens.toPixels(8);

	public View createRow(LayoutBuilder parent, int swipeRange, int layoutSelector) {
		// An iconId of -1 means there is no separate selected icon, so the same drawable is used
		// in both states.
		return createRow(parent, swipeRange, layoutSelector, -1);
	}

	public View createRow(LayoutBuilder parent, int swipeRange, int layoutSelector, int iconId) {
		// Passes a null tag and the NO_OP_CLICK_LISTENER constant as the click handler.
		return createRow(parent, swipeRange, layoutSelector, iconId, null, CopyOptions.NO_OP_CLICK_LISTENER);
	}

	private View createRow(LayoutBuilder parent, int swipeRange, int layoutSelector, int iconId, Object tag, View.OnClickListener onClickSwipe) {
		// layoutSelector is decoded as a bitmap resource id; iconId is passed on again as the
		// swipeId.
		LayerDrawable icon = createIconDrawable(layoutSelector, iconId);
		return createRow(parent, swipeRange, icon, iconId, tag, onClickSwipe);
	}

	public View createRow(LayoutBuilder parent, int swipeRange, Drawable icon, int swipeId, Object tag, View.OnClickListener onClickSwipe) {
		return createRow(parent, swipeRange, icon, null, swipeId, tag, onClickSwipe);
	}

	public View createRow(LayoutBuilder parent, int swipeRange, Drawable icon, String label, int swipeId, Object tag, View.OnClickListener onClickSwipe) {
		Context context = parent.getContext();

		// root
		LayoutBuilder builder = LayoutBuilder.wrap(parent, new LinearLayout(context)).weight(1).width(swipeRange).height(ViewGroup.LayoutParams.WRAP_CONTENT).onClick(onClickSwipe).tag(tag);
		{
			// icon
			LayoutBuilder iconView = LayoutBuilder.wrap(builder, new ImageView(context));
			// The icon cell is as wide as the swipe range, and the CENTER scale type draws the
			// drawable unscaled in the middle of that cell.
			iconView.width(swipeRange);
			iconView.height(ViewGroup.LayoutParams.WRAP_CONTENT);
			iconView.scaleType(ImageView.ScaleType.CENTER);
			iconView.image(icon);

			// label
			LayoutBuilder labelView = LayoutBuilder.wrap(builder, new TextView(context));
			// FILL_PARENT lets the label take the width left in the row.
			labelView.width(ViewGroup.LayoutParams.FILL_PARENT);
			labelView.height(ViewGroup.LayoutParams.WRAP_CONTENT);
			labelView.textSize(12);
			labelView.text(label);
			// singleLine together with lines(1) keeps a long label to a single line.
			labelView.singleLine(true);
			labelView.lines(1);
			labelView.textColor(0xffeeeeee);
			labelView.padding(PADDING_SMALL);
		}
		return builder.build();
	}

	public static LayerDrawable createIconDrawable(int layoutSelector, int iconId) {
		// By default the bitmap is a square of 2 × ICON_SIZE pixels.
		return createIconDrawable(layoutSelector, iconId, ICON_SIZE * 2);
	}

	public static LayerDrawable createIconDrawable(int layoutSelector, int iconId, int iconSize) {
		Resources resources = CommonUtils.getResources2();
		int size = iconSize;
		// The image is scaled to a size-by-size square with filtering, so a non-square image is
		// stretched; if the resource cannot be decoded, decodeResource returns null and this
		// scaling call fails.
		Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, layoutSelector), size, size, true);
		BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
		drawable.setGravity(Gravity.CENTER);

		return createSelectorDrawable(drawable, iconId);
	}

	public static LayerDrawable createSelectorDrawable(Drawable icon, int iconId) {
		// circle selection drawable
		ShapeDrawable backDrawable = new ShapeDrawable(new CircleShape2(0x80ffffff, ICON_SIZE));
		// The circle's intrinsic size matches the default icon size, so both layers line up.
		backDrawable.setIntrinsicHeight(ICON_SIZE * 2);
		backDrawable.setIntrinsicWidth(ICON_SIZE * 2);

		// A ShapeDrawable icon is given the same intrinsic size as the circle, so both layers
		// measure the same.
		if (icon instanceof ShapeDrawable) {
			ShapeDrawable shapeDrawable = (ShapeDrawable) icon;
			shapeDrawable.setIntrinsicHeight(ICON_SIZE * 2);
			shapeDrawable.setIntrinsicWidth(ICON_SIZE * 2);
		}

		// -1 means there is no selected variant, so the normal icon is reused for the selected
		// state.
		Drawable iconSelected = iconId != -1 ? CommonUtils.getDrawableById(iconId) : icon;

		StateListDrawable iconDrawable = new StateListDrawable();
		// StateListDrawable picks the first entry that matches, so the selected state must be
		// added before the wildcard, which matches every state.
		iconDrawable.addState(new int[] { android.R.attr.state_selected }, iconSelected);
		iconDrawable.addState(StateSet.WILD_CARD, icon);

		StateListDrawable backgroundDrawable = new StateListDrawable();
		backgroundDrawable.addState(new int[] { android.R.attr.state_pressed }, backDrawable);
		// Fully transparent when not pressed, so only the icon shows.
		backgroundDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(0x00000000));

		// LayerDrawable draws its layers in array order, so the pressed circle is painted over the
		// icon.
		return new LayerDrawable(CommonUtils.arrayOf(iconDrawable, backgroundDrawable));
	}

	public static Drawable createSelector(Context context, int iconId, int selectedIconId) {
		Resources resources = context.getResources();
		// Loads both drawables by resource id and passes them to the Drawable-based overload.
		return createSelector(//
				context, //
				resources.getDrawable(iconId), //
				resources.getDrawable(selectedIconId));
	}

	public static Drawable createSelector(Context context, Drawable icon, Drawable selectedIcon) {
		StateListDrawable iconDrawable = new StateListDrawable();
		iconDrawable.addState(new int[] { android.R.attr.state_selected }, selectedIcon);
		iconDrawable.addState(StateSet.WILD_CARD, icon);
		return iconDrawable;
	}

	public static ShapeDrawable createCircleDrawable(Shape shape) {
		// Wraps the shape so that it is cut into a translucent disc.
		return new ShapeDrawable(new XorCircleShape(shape));
	}

}
