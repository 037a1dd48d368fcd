/*
 * Drives a ListView of preference items as a stack of screens with back navigation. attach must
 * run first: it creates the adapter, routes each row click to the item at that position among the
 * visible items, and registers a RefreshListener through the settings EventHub that redisplays the
 * current screen. setRootItems turns each TYPE_ITEM into a section header whose click opens the
 * items that follow it. pushScreen saves the scroll position and title of the current top screen
 * before showing a new one, and goBack pops back to it. showItems keeps the full list in
 * currentItems and hands only the visible items to the adapter.
 */
package com.elmelia.preferences;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.utils.CommonUtils;
import com.elmelia.TextListAdapter;
import com.elmelia.eventing.EventBus2;

import java.util.List;

public class PreferenceListController {

	/**
	 * Must run before the other methods; pushScreen, openList, setRootItems and clickItem use the
	 * activity, list view or adapter set here.
	 */
	public void attach(Activity activity, ListView listView) {
		this.activity = activity;
		adapter = PreferenceDialogs.createAdapter(activity);

		this.listView = listView;
		this.listView.setAdapter(this.adapter);
		// Dividers are removed because each row draws its own separator.
		this.listView.setDivider(null);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickItem(position);
			}
		});

		subscribe();
	}

	@SuppressWarnings("unchecked")
	private void subscribe() {
		subscriber.subscribe(eventBus, new RefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	/**
	 * Rebuilds the visible list from the full current list, so items hidden or shown since the
	 * last display are picked up.
	 */
	protected void refresh() {
		showItems(currentItems);
	}

	/**
	 * The position counts only visible rows, so it indexes visibleItems rather than currentItems.
	 */
	protected void clickItem(int index) {
		visibleItems.get(index).performClick();
	}

	private void showItems(List<PreferenceItem> items) {
		// A null list is shown as an empty screen.
		if (items == null) {
			items = CommonUtils.newArrayList();
		}
		currentItems = items;
		visibleItems = filterVisible(items);
		List<Object> list = CommonUtils.castUnchecked((List<PreferenceItem>) visibleItems);
		adapter.setItems(list);
	}

	private List<PreferenceItem> filterVisible(List<PreferenceItem> source) {
		List<PreferenceItem> items = CommonUtils.newArrayList();
		for (PreferenceItem item : source) {
			if (!item.isVisible()) {
				continue;
			}

			items.add(item);
		}
		return items;
	}

	/**
	 * header must carry as its tag the item it was built from, as setRootItems arranges. The first
	 * loop moves index past that item; the second collects the following items up to the next
	 * TYPE_ITEM. E.g. for [A(ITEM), b, c, D(ITEM), e] with the header tagged A, the section shows
	 * [b, c]; if the tag is not found, index reaches count and the screen is empty.
	 */
	public void openSection(List<PreferenceItem> currentList, PreferenceItem header) {
		int index = 0;
		List<PreferenceItem> items = CommonUtils.newArrayList();
		int count = CommonUtils.sizeOf(currentList);

		// Skip to the item the header was created from
		while (index < count) {
			PreferenceItem item = currentList.get(index++);
			// Compared by identity, not equals.
			if (item == header.getTag()) {
				break;
			}
		}

		while (index < count) {
			PreferenceItem item = currentList.get(index++);

			if (item.getType() == PreferenceItem.TYPE_ITEM) {
				break;
			}

			items.add(item);
		}
		pushScreen(items, header.getTitle());
	}

	/**
	 * Keeps the activity's current title for the pushed screen.
	 */
	public void openList(List<PreferenceItem> items) {
		pushScreen(items, activity.getTitle());
	}

	/**
	 * Before pushing, the current top screen records its scroll position and the activity title,
	 * so goBack can restore both.
	 */
	public void pushScreen(List<PreferenceItem> items, CharSequence title) {
		ScreenState2 topScreen = CommonUtils.lastOrNull(history);
		if (topScreen != null) {
			topScreen.firstVisiblePosition = listView.getFirstVisiblePosition();
			View view = listView.getChildAt(0);
			// Pixel offset of the first visible row; together with firstVisiblePosition it lets
			// setSelectionFromTop restore the exact scroll.
			topScreen.offsetTop = view.getTop();
			topScreen.title = activity.getTitle();
		}

		// The new screen's scroll position and title are filled in only when another screen is
		// pushed on top of it.
		ScreenState2 screen = new ScreenState2();
		screen.items = items;
		history.add(screen);

		showItems(items);

		// A newly pushed screen always starts scrolled to the top.
		listView.setSelectionFromTop(0, 0);
		activity.setTitle(title);
	}

	/**
	 * Returns false when only the root screen remains, leaving the back action to the caller.
	 */
	public boolean goBack() {
		boolean result = true;
		if (CommonUtils.sizeOf(history) > 1) {
			restorePreviousScreen();
		} else {
			result = false;
		}
		return result;
	}

	private void restorePreviousScreen() {
		// Drops the top screen; the screen beneath it saved its position when it was covered.
		CommonUtils.removeLastOrNull(history);
		ScreenState2 state = CommonUtils.lastOrNull(history);

		showItems(state.items);

		listView.setSelectionFromTop(state.firstVisiblePosition, state.offsetTop);
		activity.setTitle(state.title);
	}

	/**
	 * Only TYPE_ITEM entries become rows of the root screen; other entries appear only inside the
	 * section opened from the TYPE_ITEM before them. Each header copies the summary, icon, enabled
	 * and visible state of its source item and is tagged with it for openSection.
	 */
	public void setRootItems(final List<PreferenceItem> list) {
		final PreferenceItemList thisList = new PreferenceItemList(activity);

		for (PreferenceItem item : list) {
			if (item.getType() == PreferenceItem.TYPE_ITEM) {
				final PreferenceItem header = thisList.addHeader(item.getTitle());
				String summary = CommonUtils.toStringOrNull(item.getSummary());
				header.setSummary(summary);
				header.setIcon(item.icon);
				header.setIconResId(item.iconResId);
				header.setTag(item);

				header.enabled = item.enabled;
				header.visible = item.visible;

				PreferenceClickListener listener = item.getOnClickListener();
				// An item that already has a click listener keeps it instead of opening its
				// section.
				if (listener == null) {
					listener = new PreferenceClickListener() {
						@Override
						public void onClick(PreferenceItem item) {
							openSection(list, header);
							CommonUtils.jumpRippleToCurrentState(listView);
						}
					};
				}

				header.setOnClickListener(listener);
			}
		}

		openList(thisList.getItems());
	}

	/**
	 * Does nothing before attach; redraws the rows but does not re-filter hidden items, which
	 * refresh does.
	 */
	public void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private Activity activity;
	private TextListAdapter adapter;
	ListView listView;
	private List<PreferenceItem> currentItems;
	/**
	 * The items of currentItems whose visible flag is set, in the same order; row positions index
	 * into this list.
	 */
	private List<PreferenceItem> visibleItems;

	/**
	 * Stack of screens; the last entry is the screen on display.
	 */
	private List<ScreenState2> history = CommonUtils.newArrayList();
	private EventHub subscriber = CommonUtils.getSettingsService();
	private EventBus2 eventBus = CommonUtils.newEventBus();
}
