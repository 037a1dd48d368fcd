/*
 * Simulates a right swipe on the middle row of a three-row ListView inside a MyLinearLayout. It
 * checks that the SwipeController opens that row: onOpen reports position 1, the row's SwipeItem
 * tag is open, its left content is visible and has children, and the row's text has moved right
 * while the row above stays still. Rows builds each row view once, lets the controller add its
 * views, and binds the position on every getView. Controller records the opened position and
 * leaves its other hooks empty.
 */
package com.elmelia.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.commons.utils.CommonUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeControllerTest {
	/**
	 * One id is shared by every row's TextView; the controller gets it both in buildViews and in
	 * its constructor arrays.
	 */
	private static final int TEXT_ID = View.generateViewId();

	static class Rows extends BaseAdapter {
		SwipeController controller;

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return "row " + position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already holds the text and the controller's views, so those are built
			// only when convertView is null; the text and position are set again on every call.
			RelativeLayout row = (RelativeLayout) convertView;
			if (row == null) {
				row = new RelativeLayout(parent.getContext());
				TextView text = new TextView(parent.getContext());
				text.setId(TEXT_ID);
				text.setMinHeight(120);
				// -1 is MATCH_PARENT, so the text spans the row width at a fixed height of 120 px.
				row.addView(text, new RelativeLayout.LayoutParams(-1, 120));
				controller.buildViews(row, row, TEXT_ID, false);
			}
			((TextView) row.findViewById(TEXT_ID)).setText((String) getItem(position));
			// Binding runs for both new and recycled rows, so a row's swipe state follows the
			// position it now shows.
			controller.bindPosition(row, position, false);
			return row;
		}
	}

	static class Controller extends SwipeController {
		/**
		 * Stays -1 until onOpen runs, so the later check for 1 shows the open came from the swipe.
		 */
		int opened = -1;

		Controller(MyLinearLayout layout, ListView list, BaseAdapter adapter) {
			super(layout, list, adapter, false, false, new int[] { TEXT_ID }, new int[] { TEXT_ID }, 0x40000000);
		}

		@Override protected CheckBox createCheckBox(Context context) { return new CheckBox(context); }
		@Override protected void onSwipeStart() {}
		@Override protected void onSwipeSettled() {}
		@Override protected void onSwipeCancelled() {}
		@Override protected void onSwipeEnd(boolean active) {}
		@Override protected void onOpen(int position) { opened = position; }
		@Override protected void onClose(int position) {}
		@Override protected void onButtonClick(int slot, int position, View v) {}
		@Override protected boolean isThirdChecked(int position) { return false; }
		@Override protected boolean isFirstChecked(int position) { return false; }
		@Override protected boolean isSecondChecked(int position) { return false; }
		@Override protected void setThirdChecked(int position, boolean state) {}
		@Override protected void setFirstChecked(int position, boolean state) {}
		@Override protected void setSecondChecked(int position, boolean state) {}
	}

	@Test
	public void swipingARowRightRevealsItsActions() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// as the application does at start
		CommonUtils.setContext(activity.getApplication());
		// leftIcon and leftLabel are static, so they are set before any row is built, and the icon
		// is cleared at the end of the test.
		SwipeController.leftIcon = new ColorDrawable(0xff3366cc);
		SwipeController.leftLabel = "Share";
		MyLinearLayout layout = new MyLinearLayout(activity);
		ListView list = new ListView(activity);
		layout.addView(list, new MyLinearLayout.LayoutParams(-1, -1));
		activity.setContentView(layout);
		Rows rows = new Rows();
		// The adapter and the controller refer to each other: the controller is built with the
		// adapter, then stored in it for getView to use.
		rows.controller = new Controller(layout, list, rows);
		Controller controller = (Controller) rows.controller;
		// Lets the list lay out its rows so that getChildAt returns views.
		settle();

		View first = list.getChildAt(1);
		int[] at = new int[2];
		first.getLocationOnScreen(at);
		// The touch starts 20 px in from the row's left edge, at its vertical middle, in screen
		// coordinates.
		float y = at[1] + first.getHeight() / 2f;
		float x = at[0] + 20;
		long down = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves of 60 px each carry the pointer 300 px to the right at 10 ms steps, and the
		// up event ends at that same 300 px.
		for (int step = 1; step <= 5; step++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + step * 60, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + 300, y, 0));
		settle();

		assertEquals(1, controller.opened);
		View row = list.getChildAt(1);
		SwipeItem item = ViewTags.getTag(row, SwipeItem.TAG_KEY);
		assertTrue(item.isOpen);
		assertEquals(View.VISIBLE, item.contentLeft.getVisibility());
		assertTrue(((ViewGroup) item.contentLeft).getChildCount() > 0);
		assertTrue(row.findViewById(TEXT_ID).getTranslationX() > 0);
		// Row 0 was not touched, so its text keeps a translation of exactly 0.
		assertEquals(0f, list.getChildAt(0).findViewById(TEXT_ID).getTranslationX(), 0f);
		SwipeController.leftIcon = null;
	}

	/**
	 * Advances the main looper's clock by 100 ms and runs what was posted within that time.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
