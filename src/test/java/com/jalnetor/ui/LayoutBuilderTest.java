/*
 * Checks that LayoutBuilder gives a child the layout params of its parent's kind, and turns
 * relative rules and weights into the params they need. Children added under a RelativeLayout get
 * rules; a view wrapped alone gets LinearLayout params once weight is set.
 */
package com.jalnetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutBuilderTest {

	/**
	 * Children are added to the parent builder's view with params of the parent's kind; relative
	 * rules and weights turn a wrapped view's params into the kind they need, keeping size and
	 * margins.
	 */
	@Test
	public void childrenGetTheirParentsParamsAndRules() {
		Context context = RuntimeEnvironment.getApplication();
		LayoutBuilder root = LayoutBuilder.wrap(new RelativeLayout(context)).fill();
		TextView anchor = new TextView(context);
		// The margin is set before the rules and must survive the change to RelativeLayout params.
		LayoutBuilder title = LayoutBuilder.add(root, new TextView(context)).fillWidth().margin(3)
				.rule(RelativeLayout.ALIGN_PARENT_TOP).ruleTo(RelativeLayout.BELOW, anchor).text("Title");
		assertSame(root.view(), title.view().getParent());
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) title.view().getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.width);
		assertEquals(3, p.topMargin);
		assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(anchor.getId(), p.getRules()[RelativeLayout.BELOW]);
		// A new TextView has no id, so a positive id shows ruleTo gave the anchor one.
		assertTrue(anchor.getId() > 0);

		// One column stacks the children, hence the vertical orientation asserted next.
		LayoutBuilder row = LayoutBuilder.addChild(root, new LinearLayout(context)).columns(1);
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row.view()).getOrientation());
		// This view has no parent; weight alone makes its params LinearLayout params, keeping the
		// width of 40 set before it.
		LayoutBuilder cell = LayoutBuilder.wrap(new TextView(context)).width(40).weight(1);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cell.view().getLayoutParams();
		assertEquals(40, lp.width);
		assertEquals(1f, lp.weight, 0f);
	}
}
