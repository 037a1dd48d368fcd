/*
 * Builds an activity with an indicator above a pager, ids R.id.indicator and R.id.pager, adds two
 * fragment tabs to a TabController and binds it; the test then checks the pager's adapter,
 * switches tabs through the indicator and checks the page shown and that the options menu was
 * invalidated.
 */
package com.elmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabControllerTest {
	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			TextView text = new TextView(inflater.getContext());
			// Each page shows the text from its arguments, so the test can tell pages apart by
			// their TextView.
			text.setText(getArguments().getString("text"));
			return text;
		}

		static Page of(String text) {
			Page page = new Page();
			Bundle args = new Bundle();
			args.putString("text", text);
			// Arguments go in a Bundle so they survive the fragment being re-created.
			page.setArguments(args);
			return page;
		}
	}

	public static class TabsActivity extends MyActivity {
		TabController<TabsActivity, Page> tabs;
		int menus;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(R.style.Theme_AppCompat_Light);
			super.onCreate(savedInstanceState);
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			TabPageIndicator indicator = new TabPageIndicator(this);
			indicator.setId(R.id.indicator);
			root.addView(indicator);
			ViewPager pager = new ViewPager(this);
			pager.setId(R.id.pager);
			// -1 is MATCH_PARENT, so the pager fills the space under the indicator.
			root.addView(pager, new LinearLayout.LayoutParams(-1, -1));
			setContentView(root);

			tabs = new TabController<TabsActivity, Page>(this);
			tabs.addTab("local", "Local", Page.of("local files"));
			tabs.addTab("cloud", "Cloud", Page.of("cloud files"));
			tabs.bind();
		}

		@Override
		public void supportInvalidateOptionsMenu() {
			// Counts invalidations so the test can see that switching tabs rebuilt the menu; super
			// still does the real work.
			menus++;
			super.supportInvalidateOptionsMenu();
		}
	}

	@Test
	public void tabsSwitchPagesAndRebuildTheMenu() {
		TabsActivity activity = Robolectric.buildActivity(TabsActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The tab was added as "Cloud", so the test expects the adapter to upper-case titles.
		assertEquals("CLOUD", pager.getAdapter().getPageTitle(1));
		assertEquals(0, pager.getCurrentItem());

		activity.tabs.getIndicator().setCurrentItem(1);
		// Runs the work posted to the main looper, so the page change and its fragment transaction
		// finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(activity.menus > 0);
		// The cast expects TabController's adapter to be a FragmentPagerAdapter, and the check
		// expects getItem(1) to give the second Page with its view created.
		Page shown = (Page) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		assertEquals("cloud files", ((TextView) shown.getView()).getText().toString());
	}
}
