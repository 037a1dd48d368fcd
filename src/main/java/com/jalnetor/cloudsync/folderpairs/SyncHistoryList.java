/*
 * Shows the sync history as a list of cards, each summarising one SyncState: its name, start time,
 * optional duration and per-kind transfer counts. attach must run first: it builds the list,
 * installs an adapter that hands row creation and binding back to this class, subscribes to two
 * settings-service events and does the first load. Either event reloads through activity.runOnUi,
 * and setVisibility reloads when the list becomes visible. bindItemView also counts failed
 * sessions and sets clickable text. A click puts the entry into a static state field of
 * ConfigItemsView or SyncItemsView, then asks the activity, cast to StartActivity, to open the
 * matching screen.
 */
package com.jalnetor.cloudsync.folderpairs;

import static com.jalnetor.commons.utils.CommonUtils.appendFormattedLine;
import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;
import static com.jalnetor.commons.utils.CommonUtils.getTag;
import static com.jalnetor.commons.utils.CommonUtils.hideAll;
import static com.jalnetor.commons.utils.CommonUtils.setVisibilityAll;
import static com.jalnetor.commons.utils.CommonUtils.showAll;
import static com.jalnetor.commons.utils.CommonUtils.trimmedText;
import static com.jalnetor.extras.Identity.identity;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.cloudsync.activity.ProjectActivity;
import com.jalnetor.cloudsync.activity.Screen;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.cloudsync.callbacks.IntListener;
import com.jalnetor.cloudsync.callbacks.RefreshListener;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.sync2.SyncHistory;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.cloudsync.sync2.SyncState;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.ShapeDrawables;
import com.elmelia.TextListAdapter;
import com.elmelia.eventing.EventBus2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SyncHistoryList {
	/**
	 * Package-private. The click handlers cast it to StartActivity, so links work only when the
	 * list lives in that activity.
	 */
	ProjectActivity activity;
	private ListView listView;
	private TextListAdapter adapter;
	private View contentView;
	/**
	 * Replaced by each loadEntries call, then handed to the adapter.
	 */
	private List<SyncState> entries = CommonUtils.newArrayList();
	/**
	 * Shared by all instances through formatDate. H gives an unpadded 24-hour hour, while minutes
	 * always have two digits.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd H:mm");

	/**
	 * Passed with both subscriptions made in subscribeEvents.
	 */
	private EventBus2 eventBus = CommonUtils.newEventBus();

	public SyncHistoryList(ProjectActivity activity) {
		this.activity = activity;
	}

	private Context getContext() {
		return activity;
	}

	private ProjectActivity getActivity() {
		return activity;
	}

	private void setContentView(View view) {
		this.contentView = view;
	}

	public void attach(final LayoutBuilder builder) {
		final Context context = getContext();

		// This local builder shadows the contentView field; only its view is stored in the field
		// after the adapter is set.
		LayoutBuilder contentView = LayoutBuilder.addChild(builder, new LinearLayout(context)).orientation(LinearLayout.VERTICAL).fill();

		LayoutBuilder.addChild(
				contentView,
				listView = new ListView(context)).fill().padding(SyncUtils.padding).cacheColorHint(
				0);
		listView.setDivider(null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemClick(position);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return handleItemLongPress(view, position);
			}
		});

		// An unqualified call here would resolve to the adapter's own override and recurse;
		// getThis() reaches the enclosing list.
		adapter = new TextListAdapter(context) {

			@Override
			protected View createItemView(Context context, Object item, int i, ViewGroup parent) {
				return getThis().createItemView(context, item, i, parent);
			}

			@Override
			protected void bindItemView(View v, Object item, int i) {
				getThis().bindItemView(v, item, i);
			}
		};
		listView.setAdapter(adapter);

		setContentView(contentView.getView());

		subscribeEvents();

		loadEntries();
	}

	private void subscribeEvents() {
		// Two separate subscriptions, a RefreshListener and an IntListener. Both just reload; the
		// int value is ignored.
		CommonUtils.getSettingsService().subscribe(eventBus, new RefreshListener() {
			@Override
			public void onRefresh() {
				reloadEntries();
			}
		});
		CommonUtils.getSettingsService().subscribe(eventBus, new IntListener() {
			@Override
			public void onValue(int value) {
				reloadEntries();
			}
		});
	}

	/* package */final SyncHistoryList getThis() {
		// Final, so the adapter's delegation always lands on this instance.
		return this;
	}

	/**
	 * Hook for subclasses; taps on a row do nothing here.
	 */
	protected void handleItemClick(int position) {
	}

	protected boolean handleItemLongPress(View view, int position) {
		// false leaves the long press unconsumed by the ListView.
		return false;
	}

	protected View createItemView(Context context, Object item, int i, ViewGroup parent) {
		// Set as the root view's tag so that bindItemView can fetch it with getTag when the view
		// is reused.
		final HistoryRowHolder holder = new HistoryRowHolder();
		LayoutBuilder builder = LayoutBuilder.create(new LinearLayout(context)).orientation(LinearLayout.VERTICAL).tag(holder);

		CardView cardView = new CardView(context, null, 2130772318);
		LayoutBuilder.addChild(builder, cardView).matchWidth().margins(SyncUtils.cardMargin).bottomMargin(SyncUtils.spacing);

		LayoutBuilder nested = LayoutBuilder.addToView(cardView, new LinearLayout(context)).orientation(LinearLayout.VERTICAL);

		LayoutBuilder headerView = LayoutBuilder.addChild(nested, holder.views.header = new RelativeLayout(context)).layoutWidth(-1).layoutHeight(-2).padding(SyncUtils.padding);

		// The button keeps its id so the text column can lay out LEFT_OF it, even though it is
		// hidden below.
		LayoutBuilder.addChild(
				headerView,
				holder.views.root = new ImageButton(context)).widthPx(SyncUtils.iconSize).heightPx(SyncUtils.iconSize).addRule(RelativeLayout.ALIGN_PARENT_RIGHT).id(2131492917).centerVertical()
				.background(ShapeDrawables.createCircleStateDrawable(SyncUtils.buttonColor, SyncUtils.buttonPressedColor))
				.focusable(false);

		// The LEFT_OF rule uses the button's id, so the text column stops short of the button's
		// slot.
		LayoutBuilder content = LayoutBuilder.addChild(headerView, new LinearLayout(context)).orientation(LinearLayout.VERTICAL)
				.matchWidth()
				.addRelativeRule(RelativeLayout.RIGHT_OF, 2131492936)
				.addRelativeRule(RelativeLayout.LEFT_OF, 2131492917)
				.centerVertical();

		LayoutBuilder.addChild(
				content,
				holder.views.titleView = new TextView(context))
				.matchWidth()
				.textStyle(1);
		LayoutBuilder.addChild(content, holder.views.summaryView = new TextView(context)).matchWidth();
		LayoutBuilder.addChild(
				content,
				holder.views.detailsLink = new TextView(context))
				.matchWidth()
				.bottomMargin(
						SyncUtils.spacing);
		LayoutBuilder.addChild(
				content,
				holder.views.warningView = new TextView(context))
				.matchWidth()
				.bottomMargin(
						SyncUtils.spacing)
				.textColor(
						-1057013696);

		// Neither titleView nor root is ever shown by bindItemView. Each card therefore shows only
		// the summary, the details link and the warning.
		hideAll(
				holder.views.titleView);

		hideAll(
				holder.views.root);

		return builder.getView();
	}

	protected void bindItemView(View view, Object item, int position) {
		final SyncState entry = castUnchecked(item);
		final HistoryRowHolder holder = getTag(view);
		holder.entry = entry;
		// Example: name, start time, Duration only if lastSyncDate is set, then for uploads 3 and
		// deletes 1 a blank line, "-----", "Uploaded: 3", "Delete on device: 1", "-----", giving
		// total 4.
		StringBuilder sb = new StringBuilder();

		appendFormattedLine(sb, "%s", entry.name);
		appendFormattedLine(sb, "Start time: %s", formatDate(entry.startDate));
		if (entry.lastSyncDate != null) {
			appendFormattedLine(sb, "Duration: %s", SyncUtils.formatDelta(entry.startDate, entry.lastSyncDate));
		}

		// Sums only the nonzero counts printed below. It decides whether the details link appears.
		int total = 0;
		// If all four counts are zero, the separator block is skipped entirely and total stays 0.
		if (entry.uploadCount != 0 || entry.downloadCount != 0 //
				|| entry.deleteCount != 0 || entry.conflictCount != 0) {
			appendFormattedLine(sb,  "");
			appendFormattedLine(sb,  "-----");
			if (entry.uploadCount != 0) {
				appendFormattedLine(sb,  "Uploaded: %s", entry.uploadCount);
				total += entry.uploadCount;
			}
			if (entry.downloadCount != 0) {
				appendFormattedLine(sb,  "Downloaded: %s", entry.downloadCount);
				total += entry.downloadCount;
			}
			if (entry.deleteCount != 0) {
				appendFormattedLine(sb,  "Delete on device: %s", entry.deleteCount);
				total += entry.deleteCount;
			}
			if (entry.conflictCount != 0) {
				appendFormattedLine(sb,  "Delete on server: %s", entry.conflictCount);
				total += entry.conflictCount;
			}
			appendFormattedLine(sb,  "-----");
		}

		holder.views.summaryView.setText(trimmedText(sb));

		// Counts sessions whose error is non-null. For example, 5 sessions with 2 errors gives 2.
		int errors = 0;
		for (SyncSession session : entry.sessions) {
			if (session.error != null) {
				errors += 1;
			}
		}

		// Hiding the warning when there are no errors matters because recycled views may still
		// show a previous entry's warning.
		if (errors != 0) {
			showAll(
					holder.views.warningView);
		} else {
			hideAll(
					holder.views.warningView);
		}

		// The details link is hidden first, but the total check runs afterwards. An entry with
		// both failures and a nonzero total ends up showing both links.
		if (errors != 0) {
			hideAll(
					holder.views.detailsLink);

			// For 2 failed sessions the text reads "2 task(s) failed".
			final String warningMessage = String.format("%s task(s) failed", errors);
			final ClickableSpan warningSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// The entry is handed over through a static field before the screen opens, so
					// that screen reads whichever entry was clicked last.
					ConfigItemsView.state = entry;
					((StartActivity)activity).openScreen(Screen.CONFIG_ITEMS);
				}
			};

			SyncUtils.setLinkedText(
					holder.views.warningView,
					warningMessage,
					warningSpan);
		}

		// total drives the details link, so with total 0 no link is offered even when failures
		// exist.
		if (total != 0) {
			showAll(
					holder.views.detailsLink);

			final ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Same static handoff as the warning link, but for SyncItemsView and the sync
					// items screen.
					SyncItemsView.state = entry;
					((StartActivity)activity).openScreen(Screen.SYNC_ITEMS);
				}
			};

			SyncUtils.setTextWithSpan(
					holder.views.detailsLink,
					"Click for details",
					span);

		} else {
			hideAll(
					holder.views.detailsLink);
		}
	}

	/* package */final void reloadEntries() {
		// Loading goes through activity.runOnUi, not straight from the event callback.
		runOnActivity(new Runnable() {
			@Override
			public void run() {
				loadEntries();
			}
		});
	}

	private void runOnActivity(Runnable r) {
		activity.runOnUi(r);
	}

	public void loadEntries() {
		// Needs attach to have run; before that, adapter is null.
		entries = SyncHistory.getAll();
		adapter.setItems(entries);
	}

	private View getContentView() {
		return contentView;
	}

	public void setVisibility(int visibility) {
		View cv = getContentView();
		// Reads visibility before changing it, so only a change into VISIBLE reloads; for example,
		// INVISIBLE to VISIBLE reloads, VISIBLE to VISIBLE does not.
		int oldVisibility = cv.getVisibility();
		setVisibilityAll(visibility, cv);
		if (visibility == View.VISIBLE && visibility != oldVisibility) {
			loadEntries();
		}
	}

	public void showHelp() {
		SyncUtils.showHelp(getContext());
	}

	private String formatDate(Date date) {
		// A missing start date shows as "n/a" instead of reaching the formatter.
		if (date == null) {
			return identity("n/a");
		}
		return DATE_FORMAT.format(date);
	}
}
