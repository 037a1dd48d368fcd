/*
 * Each builder holds one view plus the builder it was added under, so a chain can climb back with
 * parent(). Child factories take a parent builder, or a raw ViewGroup that is first wrapped in a
 * root builder, and add the child to it. Layout-param setters fetch params through params(),
 * convert them to the margin, relative or linear kind the setter needs, write a field and hand the
 * params back to the view. Setters such as text, image, checked and orientation cast the view to
 * the type they need, and many public methods are aliases of another.
 */
package com.jalnetor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds view trees in code: a factory wraps a view (adding it to a parent's ViewGroup when one is
 * given) and the fluent setters set the view and its layout params. Sizes are pixels or the
 * LayoutParams constants; layout params take the parent's type, and relative rules or weights turn
 * them into RelativeLayout or LinearLayout params.
 */
public class LayoutBuilder {
	/**
	 * The view every setter acts on; it never changes for this builder.
	 */
	private final View view;
	/**
	 * Builder this one was added under; null for roots made by wrap(View), of or create.
	 */
	private final LayoutBuilder parent;

	protected LayoutBuilder(LayoutBuilder parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	// factories

	public static LayoutBuilder wrap(View view) {
		// A root builder: the view is not added anywhere and parent() returns null.
		return new LayoutBuilder(null, view);
	}

	public static LayoutBuilder of(View view) {
		return wrap(view);
	}

	public static LayoutBuilder create(View view) {
		return wrap(view);
	}

	public static LayoutBuilder wrap(LayoutBuilder parent, View child) {
		// Index -1 puts the child after all existing children.
		return addToLayout(parent, -1, child);
	}

	public static LayoutBuilder wrap(ViewGroup parent, View child) {
		return attach(parent, child);
	}

	public static LayoutBuilder add(LayoutBuilder parent, View child) {
		return addToLayout(parent, -1, child);
	}

	public static LayoutBuilder add(ViewGroup parent, View child) {
		return attach(parent, child);
	}

	public static LayoutBuilder addChild(LayoutBuilder parent, View child) {
		return addToLayout(parent, -1, child);
	}

	public static LayoutBuilder addChild(ViewGroup parent, View child) {
		return attach(parent, child);
	}

	public static LayoutBuilder child(LayoutBuilder parent, View child) {
		return addToLayout(parent, -1, child);
	}

	public static LayoutBuilder child(ViewGroup parent, View child) {
		return attach(parent, child);
	}

	public static LayoutBuilder addToView(LayoutBuilder parent, View child) {
		return addToLayout(parent, -1, child);
	}

	public static LayoutBuilder addToView(ViewGroup parent, View child) {
		return attach(parent, child);
	}

	public static LayoutBuilder addToLayout(LayoutBuilder parent, int index, View child) {
		// viewGroup() throws ClassCastException if the parent builder wraps a plain View, and
		// addView throws IllegalStateException if the child already has a parent. A child without
		// params gets the parent's default kind here, which later setters then adjust.
		parent.viewGroup().addView(child, index);
		return new LayoutBuilder(parent, child);
	}

	public static LayoutBuilder attach(ViewGroup parent, View child) {
		// The ViewGroup gets a fresh root builder, so the child's parent() is that wrapper, whose
		// own parent() is null.
		return addToLayout(wrap(parent), -1, child);
	}

	// access

	public View view() {
		return view;
	}

	public View getView() {
		return view;
	}

	public View build() {
		return view;
	}

	public ViewGroup viewGroup() {
		return (ViewGroup) view;
	}

	public LayoutBuilder parent() {
		return parent;
	}

	public Context context() {
		return view.getContext();
	}

	public Context getContext() {
		return view.getContext();
	}

	// size and layout params

	private LayoutParams params() {
		LayoutParams p = view.getLayoutParams();
		// A view not yet added to a parent may have no params; WRAP_CONTENT margin params are set
		// on it so size and margin setters have an object to write into.
		if (p == null) {
			p = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(p);
		}
		return p;
	}

	private MarginLayoutParams marginParams() {
		LayoutParams p = params();
		if (!(p instanceof MarginLayoutParams)) {
			// MarginLayoutParams(LayoutParams) copies only width and height, so all margins start
			// at zero.
			p = new MarginLayoutParams(p);
			view.setLayoutParams(p);
		}
		return (MarginLayoutParams) p;
	}

	private RelativeLayout.LayoutParams relativeParams() {
		LayoutParams p = params();
		if (!(p instanceof RelativeLayout.LayoutParams)) {
			// The copy keeps width, height and margins but drops anything else the old params
			// held, such as a linear weight or a frame gravity.
			p = new RelativeLayout.LayoutParams(marginParams());
			view.setLayoutParams(p);
		}
		return (RelativeLayout.LayoutParams) p;
	}

	private LinearLayout.LayoutParams linearParams() {
		LayoutParams p = params();
		if (!(p instanceof LinearLayout.LayoutParams)) {
			// Likewise this drops RelativeLayout rules, so a view given both rules and a weight
			// keeps only the kind set last.
			p = new LinearLayout.LayoutParams(marginParams());
			view.setLayoutParams(p);
		}
		return (LinearLayout.LayoutParams) p;
	}

	private LayoutBuilder update() {
		// Changing a field of the params does not by itself make the view lay out again; setting
		// the same object again requests a new layout.
		view.setLayoutParams(view.getLayoutParams());
		return this;
	}

	public LayoutBuilder width(int width) {
		// On a view without params, width(200) leaves height at the WRAP_CONTENT that params()
		// supplied.
		params().width = width;
		return update();
	}

	public LayoutBuilder height(int height) {
		params().height = height;
		return update();
	}

	public LayoutBuilder layoutWidth(int width) {
		return width(width);
	}

	public LayoutBuilder layoutHeight(int height) {
		return height(height);
	}

	public LayoutBuilder widthPx(int width) {
		return width(width);
	}

	public LayoutBuilder heightPx(int height) {
		return height(height);
	}

	public LayoutBuilder size(int size) {
		return width(size).height(size);
	}

	public LayoutBuilder squareSize(int size) {
		return size(size);
	}

	public LayoutBuilder fill() {
		return width(LayoutParams.MATCH_PARENT).height(LayoutParams.MATCH_PARENT);
	}

	public LayoutBuilder matchParent() {
		return fill();
	}

	public LayoutBuilder fillWidth() {
		return width(LayoutParams.MATCH_PARENT);
	}

	public LayoutBuilder matchWidth() {
		return fillWidth();
	}

	/**
	 * Full width, content height.
	 */
	public LayoutBuilder fillRow() {
		return width(LayoutParams.MATCH_PARENT).height(LayoutParams.WRAP_CONTENT);
	}

	public LayoutBuilder wrap() {
		return width(LayoutParams.WRAP_CONTENT).height(LayoutParams.WRAP_CONTENT);
	}

	public LayoutBuilder wrapContent() {
		return wrap();
	}

	public LayoutBuilder wrapHeight() {
		return height(LayoutParams.WRAP_CONTENT);
	}

	public LayoutBuilder weight(float weight) {
		// Turns the params into LinearLayout ones if needed; the weight only takes effect when the
		// parent is a LinearLayout.
		linearParams().weight = weight;
		return update();
	}

	public LayoutBuilder layoutGravity(int gravity) {
		LayoutParams p = params();
		// Only params kinds with a gravity are written directly. RelativeLayout params have none,
		// so they are left as they are and positioning there needs rules; any other kind, such as
		// the plain margin params of a view not yet added, becomes LinearLayout params to hold the
		// gravity.
		if (p instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) p).gravity = gravity;
		} else if (p instanceof DrawerLayout.LayoutParams) {
			((DrawerLayout.LayoutParams) p).gravity = gravity;
		} else if (p instanceof GridLayout.LayoutParams) {
			((GridLayout.LayoutParams) p).setGravity(gravity);
		} else if (!(p instanceof RelativeLayout.LayoutParams)) {
			linearParams().gravity = gravity;
		}
		return update();
	}

	public LayoutBuilder margin(int margin) {
		// margin(8) sets left, top, right and bottom to 8 px; the per-side setters below change
		// one field and keep the rest.
		marginParams().setMargins(margin, margin, margin, margin);
		return update();
	}

	public LayoutBuilder margins(int margin) {
		return margin(margin);
	}

	public LayoutBuilder marginTop(int margin) {
		marginParams().topMargin = margin;
		return update();
	}

	public LayoutBuilder topMargin(int margin) {
		return marginTop(margin);
	}

	public LayoutBuilder marginBottom(int margin) {
		marginParams().bottomMargin = margin;
		return update();
	}

	public LayoutBuilder bottomMargin(int margin) {
		return marginBottom(margin);
	}

	public LayoutBuilder marginRight(int margin) {
		marginParams().rightMargin = margin;
		return update();
	}

	public LayoutBuilder rightMargin(int margin) {
		return marginRight(margin);
	}

	// relative rules: the verbs are RelativeLayout's (LEFT_OF = 0, RIGHT_OF = 1, ...)

	public LayoutBuilder rule(int verb) {
		// For verbs without an anchor, such as CENTER_VERTICAL or ALIGN_PARENT_TOP; addRule(verb)
		// stores RelativeLayout.TRUE for it.
		relativeParams().addRule(verb);
		return update();
	}

	public LayoutBuilder addRule(int verb) {
		return rule(verb);
	}

	public LayoutBuilder ruleToId(int verb, int anchorId) {
		// The anchor must be the id of a sibling in the same RelativeLayout; adding the same verb
		// again replaces the earlier anchor.
		relativeParams().addRule(verb, anchorId);
		return update();
	}

	public LayoutBuilder anchor(int verb, int anchorId) {
		return ruleToId(verb, anchorId);
	}

	public LayoutBuilder addRelativeRule(int verb, int anchorId) {
		return ruleToId(verb, anchorId);
	}

	public LayoutBuilder ruleWithAnchor(int verb, int anchorId) {
		return ruleToId(verb, anchorId);
	}

	public LayoutBuilder anchoredRule(int verb, int anchorId) {
		return ruleToId(verb, anchorId);
	}

	/**
	 * The anchor gets an id of its own if it has none.
	 */
	public LayoutBuilder ruleTo(int verb, View anchor) {
		// View.generateViewId gives an id that does not clash with resource ids; an id already set
		// is kept and reused.
		if (anchor.getId() == View.NO_ID) {
			anchor.setId(View.generateViewId());
		}
		return ruleToId(verb, anchor.getId());
	}

	public LayoutBuilder ruleTo(int verb, LayoutBuilder anchor) {
		return ruleTo(verb, anchor.view());
	}

	/**
	 * Rules take effect as they are added; this hands the params to the view again.
	 */
	public LayoutBuilder applyRules() {
		return update();
	}

	/**
	 * Centred vertically in a RelativeLayout, or by layout gravity elsewhere.
	 */
	public LayoutBuilder centerVertical() {
		LayoutParams p = params();
		// The rule path is taken for RelativeLayout params and for every kind other than linear or
		// frame, so the plain margin params of a view not yet added, and DrawerLayout or
		// GridLayout params, are turned into RelativeLayout params.
		if (p instanceof RelativeLayout.LayoutParams || !(p instanceof LinearLayout.LayoutParams || p instanceof FrameLayout.LayoutParams)) {
			return rule(RelativeLayout.CENTER_VERTICAL);
		}
		// LinearLayout and FrameLayout params get CENTER_VERTICAL as their layout gravity instead.
		return layoutGravity(Gravity.CENTER_VERTICAL);
	}

	// view properties

	public LayoutBuilder id(int id) {
		// This id is what ruleToId and ruleTo anchors refer to and what findViewById looks up.
		view.setId(id);
		return this;
	}

	public LayoutBuilder resourceId(int id) {
		return id(id);
	}

	public LayoutBuilder tag(Object tag) {
		view.setTag(tag);
		return this;
	}

	public LayoutBuilder padding(int padding) {
		view.setPadding(padding, padding, padding, padding);
		return this;
	}

	/**
	 * One value for all sides, two for horizontal and vertical, four for left, top, right, bottom.
	 */
	public LayoutBuilder paddings(List<Integer> paddings) {
		// Lists of any other size take the four-value path, so fewer than four values throw
		// IndexOutOfBoundsException and extra values are ignored; [8, 4] gives left 8, top 4,
		// right 8, bottom 4.
		if (paddings.size() == 1) {
			return padding(paddings.get(0));
		}
		if (paddings.size() == 2) {
			view.setPadding(paddings.get(0), paddings.get(1), paddings.get(0), paddings.get(1));
		} else {
			view.setPadding(paddings.get(0), paddings.get(1), paddings.get(2), paddings.get(3));
		}
		return this;
	}

	public LayoutBuilder paddingTop(int padding) {
		// Each single-side padding setter rereads the other three sides so they keep their values.
		view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
		return this;
	}

	public LayoutBuilder topPadding(int padding) {
		return paddingTop(padding);
	}

	public LayoutBuilder paddingLeft(int padding) {
		view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		return this;
	}

	public LayoutBuilder paddingRight(int padding) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding, view.getPaddingBottom());
		return this;
	}

	public LayoutBuilder minHeight(int height) {
		view.setMinimumHeight(height);
		// TextView measures against a minimum of its own, so the value is set there as well as on
		// View.
		if (view instanceof TextView) {
			((TextView) view).setMinHeight(height);
		}
		return this;
	}

	public LayoutBuilder minWidth(int width) {
		view.setMinimumWidth(width);
		if (view instanceof TextView) {
			((TextView) view).setMinWidth(width);
		}
		return this;
	}

	public LayoutBuilder background(Drawable drawable) {
		view.setBackground(drawable);
		return this;
	}

	public LayoutBuilder drawable(Drawable drawable) {
		return background(drawable);
	}

	public LayoutBuilder backgroundColor(int color) {
		view.setBackgroundColor(color);
		return this;
	}

	public LayoutBuilder onClick(OnClickListener listener) {
		view.setOnClickListener(listener);
		return this;
	}

	public LayoutBuilder setOnClickListener(OnClickListener listener) {
		return onClick(listener);
	}

	public LayoutBuilder clickListener(OnClickListener listener) {
		return onClick(listener);
	}

	public LayoutBuilder focusable(boolean focusable) {
		view.setFocusable(focusable);
		return this;
	}

	public LayoutBuilder notFocusable() {
		return focusable(false);
	}

	public LayoutBuilder clickable(boolean clickable) {
		view.setClickable(clickable);
		return this;
	}

	/**
	 * The scrollbars flags of View: 0x200 vertical, 0x100 horizontal.
	 */
	public LayoutBuilder scrollbars(int flags) {
		// Each flag is tested on its own: 0x300 enables both bars and 0 disables both.
		view.setVerticalScrollBarEnabled((flags & 0x200) != 0);
		view.setHorizontalScrollBarEnabled((flags & 0x100) != 0);
		return this;
	}

	public LayoutBuilder verticalScrollBarEnabled(boolean enabled) {
		view.setVerticalScrollBarEnabled(enabled);
		return this;
	}

	// containers

	public LayoutBuilder orientation(int orientation) {
		((LinearLayout) view).setOrientation(orientation);
		return this;
	}

	/**
	 * A grid gets the column count; a linear layout with one column stacks vertically.
	 */
	public LayoutBuilder columns(int count) {
		// Any view that is not a GridLayout goes through orientation, which casts to LinearLayout:
		// columns(1) stacks vertically, any other count lays out horizontally, and a view of
		// another type throws ClassCastException.
		if (view instanceof GridLayout) {
			((GridLayout) view).setColumnCount(count);
		} else {
			orientation(count == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		}
		return this;
	}

	/**
	 * Content gravity of a TextView or LinearLayout, or the layout gravity of other views.
	 */
	public LayoutBuilder gravity(int gravity) {
		// TextView is checked first, so a Button or EditText gets its content gravity set; a view
		// that is none of the three falls back to layoutGravity, which places the view in its
		// parent rather than arranging its content.
		if (view instanceof TextView) {
			((TextView) view).setGravity(gravity);
		} else if (view instanceof LinearLayout) {
			((LinearLayout) view).setGravity(gravity);
		} else if (view instanceof RelativeLayout) {
			((RelativeLayout) view).setGravity(gravity);
		} else {
			layoutGravity(gravity);
		}
		return this;
	}

	public LayoutBuilder centered() {
		// On a TextView this centres the text; on an ImageView inside a FrameLayout it centres the
		// view itself.
		return gravity(Gravity.CENTER);
	}

	public LayoutBuilder cacheColorHint(int color) {
		((AbsListView) view).setCacheColorHint(color);
		return this;
	}

	public LayoutBuilder dividerHeight(int height) {
		((ListView) view).setDividerHeight(height);
		return this;
	}

	// text

	private TextView textView() {
		// Every text setter goes through this cast and throws ClassCastException for a view that
		// is not a TextView.
		return (TextView) view;
	}

	public LayoutBuilder text(CharSequence text) {
		textView().setText(text);
		return this;
	}

	public LayoutBuilder label(String text) {
		return text(text);
	}

	public LayoutBuilder caption(String text) {
		return text(text);
	}

	public LayoutBuilder hint(CharSequence hint) {
		textView().setHint(hint);
		return this;
	}

	public LayoutBuilder textColor(int color) {
		textView().setTextColor(color);
		return this;
	}

	/**
	 * In sp.
	 */
	public LayoutBuilder textSize(int size) {
		textView().setTextSize(size);
		return this;
	}

	public LayoutBuilder textStyle(int style) {
		// Passing the current typeface keeps its font family and changes only the style.
		textView().setTypeface(textView().getTypeface(), style);
		return this;
	}

	public LayoutBuilder bold() {
		return textStyle(Typeface.BOLD);
	}

	public LayoutBuilder textGravity(int gravity) {
		textView().setGravity(gravity);
		return this;
	}

	public LayoutBuilder singleLine() {
		return singleLine(true);
	}

	public LayoutBuilder singleLine(boolean singleLine) {
		textView().setSingleLine(singleLine);
		return this;
	}

	public LayoutBuilder maxLines(int lines) {
		textView().setMaxLines(lines);
		return this;
	}

	public LayoutBuilder lines(int lines) {
		textView().setLines(lines);
		return this;
	}

	public LayoutBuilder selectable(boolean selectable) {
		textView().setTextIsSelectable(selectable);
		return this;
	}

	public LayoutBuilder checked(boolean checked) {
		((CompoundButton) view).setChecked(checked);
		return this;
	}

	// images

	public LayoutBuilder image(Drawable drawable) {
		((ImageView) view).setImageDrawable(drawable);
		return this;
	}

	public LayoutBuilder scaleType(ImageView.ScaleType scaleType) {
		((ImageView) view).setScaleType(scaleType);
		return this;
	}

	/**
	 * The gap between a TextView's text and its compound drawables, or an ImageView's padding.
	 */
	public LayoutBuilder imagePadding(int padding) {
		// TextView and its subclasses stop at the compound drawable gap; any other view, ImageView
		// or not, gets the same padding on all four sides.
		if (view instanceof TextView) {
			((TextView) view).setCompoundDrawablePadding(padding);
			return this;
		}
		return padding(padding);
	}
}
