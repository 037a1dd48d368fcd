/*
 * Logs a view hierarchy as indented text through Track under the "ViewHierarchy" tag. dumpView
 * prints each view, then its attributes and layout params via dumpViewParams, then recurses into
 * the children of a ViewGroup one level deeper. The indentation string is static and shared by all
 * instances. It is grown and shrunk in matched pairs inside try/finally, so an exception partway
 * through still leaves the level as it was. Resource ids found in views and RelativeLayout rules
 * are resolved to names through the Resources taken at construction; sizes, gravity and
 * orientation are formatted by LayoutNames.
 */
package com.jalnetor.commons.debug;

import static android.os.Build.VERSION.SDK_INT;
import static android.widget.RelativeLayout.ABOVE;
import static android.widget.RelativeLayout.ALIGN_BASELINE;
import static android.widget.RelativeLayout.ALIGN_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_END;
import static android.widget.RelativeLayout.ALIGN_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_END;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_START;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.ALIGN_RIGHT;
import static android.widget.RelativeLayout.ALIGN_START;
import static android.widget.RelativeLayout.ALIGN_TOP;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static android.widget.RelativeLayout.END_OF;
import static android.widget.RelativeLayout.LEFT_OF;
import static android.widget.RelativeLayout.RIGHT_OF;
import static android.widget.RelativeLayout.START_OF;
import static android.widget.RelativeLayout.TRUE;
import static com.jalnetor.commons.debug.LayoutNames.gravityName;
import static com.jalnetor.commons.debug.LayoutNames.orientationName;
import static com.jalnetor.commons.debug.LayoutNames.sizeName;
import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;
import static com.jalnetor.commons.utils.CommonUtils.concat;
import static com.jalnetor.commons.utils.CommonUtils.getResources2;
import static com.jalnetor.commons.utils.CommonUtils.removeSuffix;
import static com.jalnetor.commons.utils.CommonUtils.toStringOrNull;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnetor.commons.diagnostic.Track;

public class ViewDumper {

	/**
	 * Shared by every ViewDumper and every thread. Each increaseIndent must be matched by exactly
	 * one decreaseIndent, or later output stays shifted.
	 */
	private static String indent = "";
	private static String indentStep = "  ";
	private Resources resources;

	private static String increaseIndent() {
		return indent = concat(indent, indentStep);
	}

	private static String decreaseIndent() {
		return indent = removeSuffix(indent, indentStep);
	}

	/**
	 * Resources are looked up once here and reused for every id lookup made by this instance.
	 */
	public ViewDumper() {
		resources = getResources2();
	}

	/**
	 * Starting from an empty indent, a view's own line sits at the current level, and its headings
	 * sit two steps deeper. For the root: root line at column 0, "attributes:" at 4 spaces, values
	 * at 6, then a child's line at 2 spaces with its headings at 6. The blank log line separates
	 * one view's details from the next view.
	 */
	public void dumpView(View view) {
		log("%s", view);

		increaseIndent();
		increaseIndent();
		try {
			dumpViewParams(view);
			log("");
		} finally {
			decreaseIndent();
			decreaseIndent();
		}

		// Children.
		if (view instanceof ViewGroup) {
			increaseIndent();
			try {
				ViewGroup viewGroup = (ViewGroup) view;
				int count = viewGroup.getChildCount();
				for (int i = 0; i < count; i++)
					dumpView(viewGroup.getChildAt(i));

			} finally {
				decreaseIndent();
			}
		}
	}

	private void dumpViewParams(View view) {
		log("attributes:");
		increaseIndent();
		try {
			dumpViewAttributes(view);
		} finally {
			decreaseIndent();
		}

		log("layout params:");
		increaseIndent();
		try {
			dumpLayoutParams(view);
		} finally {
			decreaseIndent();
		}
	}

	/**
	 * Views without an id report -1, which resourceName prints as the number instead of looking it
	 * up.
	 */
	private void dumpViewAttributes(View view) {
		log("id = %s", resourceName(view.getId()));
		log("paddingLeft = %s", sizeName(view.getPaddingLeft()));
		log("paddingTop = %s", sizeName(view.getPaddingTop()));
		log("paddingRight = %s", sizeName(view.getPaddingRight()));
		log("paddingBottom = %s", sizeName(view.getPaddingBottom()));

		if (view instanceof LinearLayout) {
			LinearLayout v = castUnchecked(view);
			log("orientation = %s", orientationName(v.getOrientation()));
		} else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			// Shown in LayoutParams logic.
		}
	}

	/**
	 * A view that has no layout params, such as one not yet attached, skips width and height. The
	 * instanceof checks below are also false for null, so nothing else prints.
	 */
	private void dumpLayoutParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			log("width = %s", sizeName(params.width));
			log("height = %s", sizeName(params.height));
		}

		// The LinearLayout branch is checked first, and only one of the two branches prints
		// margins.
		if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams layoutParams = castUnchecked(view.getLayoutParams());
			log("leftMargin = %s", sizeName(layoutParams.leftMargin));
			log("topMargin = %s", sizeName(layoutParams.topMargin));
			log("rightMargin = %s", sizeName(layoutParams.rightMargin));
			log("bottomMargin = %s", sizeName(layoutParams.bottomMargin));
			log("gravity = %s", gravityName(layoutParams.gravity));
			log("weight = %s", layoutParams.weight);
		} else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layoutParams = castUnchecked(view.getLayoutParams());
			log("leftMargin = %s", sizeName(layoutParams.leftMargin));
			log("topMargin = %s", sizeName(layoutParams.topMargin));
			log("rightMargin = %s", sizeName(layoutParams.rightMargin));
			log("bottomMargin = %s", sizeName(layoutParams.bottomMargin));
			log("alignWithParent = %s", layoutParams.alignWithParent);
			dumpRelativeRules(layoutParams);
		}
	}

	/**
	 * Parent rules print only their name when set. Sibling rules print the resource name of the
	 * anchor view.
	 */
	private void dumpRelativeRules(RelativeLayout.LayoutParams lp) {
		int[] rules = lp.getRules();
		dumpParentRule(rules, ALIGN_PARENT_BOTTOM, "ALIGN_PARENT_BOTTOM");
		dumpParentRule(rules, ALIGN_PARENT_LEFT, "ALIGN_PARENT_LEFT");
		dumpParentRule(rules, ALIGN_PARENT_RIGHT, "ALIGN_PARENT_RIGHT");
		dumpParentRule(rules, ALIGN_PARENT_TOP, "ALIGN_PARENT_TOP");

		if (SDK_INT >= 17) {
			// Since API 17.
			dumpParentRule(rules, ALIGN_PARENT_START, "ALIGN_PARENT_START");
			dumpParentRule(rules, ALIGN_PARENT_END, "ALIGN_PARENT_END");
		}

		dumpParentRule(rules, CENTER_HORIZONTAL, "CENTER_HORIZONTAL");
		dumpParentRule(rules, CENTER_IN_PARENT, "CENTER_IN_PARENT");
		dumpParentRule(rules, CENTER_VERTICAL, "CENTER_VERTICAL");

		dumpRule(rules, LEFT_OF, "LEFT_OF");
		dumpRule(rules, RIGHT_OF, "RIGHT_OF");
		dumpRule(rules, ABOVE, "ABOVE");
		dumpRule(rules, BELOW, "BELOW");

		if (SDK_INT >= 17) {
			// Since API 17.
			dumpRule(rules, END_OF, "END_OF");
			dumpRule(rules, START_OF, "START_OF");
		}

		dumpRule(rules, ALIGN_BASELINE, "ALIGN_BASELINE");
		dumpRule(rules, ALIGN_BOTTOM, "ALIGN_BOTTOM");

		if (SDK_INT >= 17) {
			// Since API 17.
			dumpRule(rules, ALIGN_END, "ALIGN_END");
		}

		dumpRule(rules, ALIGN_LEFT, "ALIGN_LEFT");
		dumpRule(rules, ALIGN_RIGHT, "ALIGN_RIGHT");

		if (SDK_INT >= 17) {
			// Since API 17.
			dumpRule(rules, ALIGN_START, "ALIGN_START");
		}

		dumpRule(rules, ALIGN_TOP, "ALIGN_TOP");
	}

	/**
	 * Parent rules hold TRUE when active, so only that exact value prints.
	 */
	private void dumpParentRule(int[] rules, int i, String name) {
		if (rules[i] == TRUE)
			log("%s", name);
	}

	/**
	 * A nonzero entry is the id of the anchor view; 0 means the rule is unset.
	 */
	private void dumpRule(int[] rules, int i, String name) {
		int value = rules[i];
		if (value != 0)
			log("%s: %s", name, resourceName(value));
	}

	/**
	 * Ids that cannot be resolved return the exception's text instead of throwing, so one bad id
	 * does not abort the whole dump.
	 */
	private String resourceName(int id) {
		if (id == -1)
			return String.valueOf(id);

		try {
			return resources.getResourceName(id);
		} catch (Resources.NotFoundException e) {
			return toStringOrNull(e);
		}
	}

	/**
	 * The indent is prefixed to the format string rather than passed as an argument, so the
	 * caller's arguments still line up with the placeholders.
	 */
	private void log(String format, Object... args) {
		Track.me("ViewHierarchy", indent + format, args);
	}

}
