/*
 * Sets the adapter on the pager, attaches the indicator to the pager, and registers a page
 * listener on the indicator. On each page selection the listener invalidates the activity's
 * options menu so it is rebuilt for the new page.
 */
package com.elmelia;

import android.support.v4.view.ViewPager;

import com.jalnetor.activity.MyActivity;
import com.viewpagerindicator.TabPageIndicator;

public class TabPagerBinder {

	public static void bindTabs(final MyActivity activity, ViewPager pager, TabPageIndicator indicator,
			FragmentTabsAdapter fragmentAdapter) {
		pager.setAdapter(fragmentAdapter);

		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With a null activity, page changes still happen but the menu is not refreshed.
				if (activity != null) {
					activity.supportInvalidateOptionsMenu();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
