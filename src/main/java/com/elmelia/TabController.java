/*
 * Collects tabs as a key, a title and a ready-made fragment, then bind wires them to the pager and
 * indicator views. bind finds those views in the activity by the ids R.id.pager and
 * R.id.indicator. The adapter never builds fragments: it returns the one registered for the key
 * and throws UnexpectedException if there is none. getIndicator returns null until bind has run.
 */
package com.elmelia;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.utils.CommonUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Map;

public class TabController<TActivity extends MyActivity, TFragment extends Fragment> {
	private TActivity activity;
	private FragmentTabsAdapter adapter;
	private ViewPager pager;
	private TabPageIndicator indicator;

	/**
	 * Maps each tab key to its fragment; the adapter's createFragment reads it.
	 */
	Map<Object, TFragment> fragments = CommonUtils.newHashMap();

	public TabController(TActivity activity) {
		this.activity = activity;
		adapter = new FragmentTabsAdapter(activity.getSupportFragmentManager()) {
			@Override
			protected Fragment createFragment(Object tabKey, String text) {
				Fragment f = fragments.get(tabKey);
				if (f == null) {
					throw new UnexpectedException(tabKey);
				}
				return f;
			}
		};
	}

	public void addTab(Object tabKey, String text, TFragment f) {
		// Reusing a key replaces the fragment in the map but adds a second page, so both pages
		// return the newer fragment.
		fragments.put(tabKey, f);
		adapter.addPage(tabKey, text);
	}

	public void bind() {
		pager = (ViewPager) CommonUtils.findActivityView(activity, R.id.pager);
		indicator = (TabPageIndicator) CommonUtils.findActivityView(activity, R.id.indicator);

		TabPagerBinder.bindTabs(activity, pager, indicator, adapter);
	}

	public TabPageIndicator getIndicator() {
		return indicator;
	}

}
