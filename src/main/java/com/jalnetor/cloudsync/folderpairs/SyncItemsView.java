/*
 * Shows a card list of single file operations taken from the sessions in the static state field,
 * one card per copy, delete, file check or status change, each with the account's icon and email,
 * a detail line and the session's failure link. attach builds a container and ListView, installs
 * an anonymous TextListAdapter that calls back into createItemView and bindItemView, subscribes to
 * settings refresh events and loads the items. Every refresh rebuilds the list whole from state.
 * Download and upload rows link their file, which openFile hands to another app through a view
 * intent. attach must run before refreshItems or setVisibility.
 */
package com.jalnetor.cloudsync.folderpairs;

import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;
import static com.jalnetor.commons.utils.CommonUtils.getTag;
import static com.jalnetor.commons.utils.CommonUtils.hideAll;
import static com.jalnetor.commons.utils.CommonUtils.newArrayList;
import static com.jalnetor.commons.utils.CommonUtils.setVisibilityAll;
import static com.jalnetor.commons.utils.CommonUtils.showAll;
import static com.jalnetor.commons.utils.CommonUtils.toStringOrNull;
import static com.jalnetor.extras.Identity.identity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.ShapeDrawables;
import com.elmelia.files.FileUris;
import com.jalnetor.cloudsync.CloudSyncIcons;
import com.jalnetor.cloudsync.activity.ProjectActivity;
import com.jalnetor.cloudsync.callbacks.RefreshListener;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.sync2.FileCheck;
import com.jalnetor.cloudsync.sync2.FileCopy;
import com.jalnetor.cloudsync.sync2.FileDelete;
import com.jalnetor.cloudsync.sync2.FileStatus;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.cloudsync.sync2.SyncState;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.MimeUtils;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.TextListAdapter;
import com.elmelia.eventing.EventBus2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SyncItemsView {

	private ProjectActivity activity;
	private ListView listView;
	private TextListAdapter adapter;
	/**
	 * Replaced by a new list on every refresh; the same list object is handed to the adapter.
	 */
	private List<SyncItem> items = newArrayList();

	/**
	 * Bus of this view that the settings subscription is registered with.
	 */
	private EventBus2 eventHub = CommonUtils.newEventBus();

	/**
	 * Holds the outer container built in attach, not a placeholder view; setVisibility shows or
	 * hides it with the list inside.
	 */
	private View emptyView;

	/**
	 * Static, so every instance lists the operations of the same state; while it is null
	 * buildItems returns an empty list.
	 */
	protected static SyncState state;
	/**
	 * 24-hour pattern with an unpadded hour: 9:05 in the evening prints as 21:05, in the morning
	 * as 9:05, after the date part.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd H:mm");

	public SyncItemsView(ProjectActivity activity) {
		this.activity = activity;
	}

	public void attach(LayoutBuilder builder) {
		final Context context = getContext();
		LayoutBuilder root = LayoutBuilder.add(builder, new LinearLayout(context))
				.orientation(LinearLayout.VERTICAL)
				.fill();

		LayoutBuilder.add(root, listView = new ListView(context))
				.fill()
				.padding(SyncUtils.listPadding)
				.backgroundColor(0);

		// No dividers between rows; the cards are spaced by the top margin set in createItemView.
		listView.setDivider(null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return onItemLongClicked(view, position);
			}
		});

		// Both overrides go through getOwner, because inside this anonymous subclass a plain
		// createItemView or bindItemView call would resolve to the adapter's own method and
		// recurse.
		adapter = new TextListAdapter(context) {
			@Override
			protected View createItemView(Context context, Object item, int position, ViewGroup parent) {
				return getOwner().createItemView(context, item, position, parent);
			}

			@Override
			protected void bindItemView(View v, Object item, int position) {
				getOwner().bindItemView(v, item, position);
			}
		};
		listView.setAdapter(adapter);

		// The container, not the ListView, is kept as the view that setVisibility toggles.
		setEmptyView(root.view());

		subscribeChanges();
		// Runs last because it calls adapter.setItems, which needs the adapter installed above.
		refreshItems();
	}

	/**
	 * Each settings refresh reloads the list through reloadItems, so the adapter is changed on the
	 * UI thread.
	 */
	private void subscribeChanges() {
		CommonUtils.getSettingsService().subscribe(eventHub, new RefreshListener() {
			@Override
			public void onRefresh() {
				reloadItems();
			}
		});
	}

	private Context getContext() {
		return activity;
	}

	private ProjectActivity getActivity() {
		return activity;
	}

	private void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	/**
	 * Builds one row: a wrapper tagged with a new SyncItemHolder, a card, and in it a
	 * RelativeLayout with a button on the right and a text column to its left holding an icon and
	 * title row, then status, detail and error texts. Each child is stored in the holder so
	 * bindItemView reaches it through the wrapper's tag.
	 */
	protected View createItemView(final Context context, Object o, int position, ViewGroup parent) {
		SyncItemHolder holder = new SyncItemHolder();
		final LayoutBuilder root = LayoutBuilder
				.of(new LinearLayout(context))
				.orientation(LinearLayout.VERTICAL)
				.tag(holder);

		// third argument is the default style attribute
		CardView cardView = new CardView(context, null, 2130772318);
		LayoutBuilder.add(root, cardView)
				.fillWidth()
				.margin(SyncUtils.cardMargin)
				.marginTop(SyncUtils.spacing);

		final LayoutBuilder layout = LayoutBuilder
				.addToView(cardView, new LinearLayout(context)).orientation(LinearLayout.VERTICAL);

		LayoutBuilder itemLayout = LayoutBuilder
				.add(layout, holder.views.actionsLayout = new RelativeLayout(context))
				.layoutWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
				.layoutHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
				.padding(SyncUtils.listPadding);

		// The button gets the id that the text column below anchors to with LEFT_OF, so the texts
		// end where the button starts.
		LayoutBuilder.add(itemLayout, holder.views.rootView = new ImageButton(context))
				.width(SyncUtils.buttonSize)
				.height(SyncUtils.buttonSize)
				.rule(RelativeLayout.ALIGN_PARENT_RIGHT)
				.id(2131492917)
				.applyRules()
				.background(ShapeDrawables.createColorStateDrawable(SyncUtils.buttonColor, SyncUtils.buttonPressedColor))
				.focusable(false);

		// placed relative to the views with the given ids
		LayoutBuilder textLayout = LayoutBuilder
				.add(itemLayout, new LinearLayout(context))
				.orientation(LinearLayout.VERTICAL)
				.fillWidth()
				.ruleWithAnchor(RelativeLayout.RIGHT_OF, 2131492936)
				.ruleWithAnchor(RelativeLayout.LEFT_OF, 2131492917)
				.applyRules();

		LayoutBuilder iconLayout = LayoutBuilder
				.add(textLayout, new LinearLayout(context))
				.layoutWidth(LinearLayout.LayoutParams.MATCH_PARENT)
				.layoutHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
				.orientation(LinearLayout.HORIZONTAL)
				.gravity(Gravity.CENTER_VERTICAL);

		LayoutBuilder.add(iconLayout, holder.views.iconView = new ImageView(context))
				.squareSize(SyncUtils.iconSize)
				.focusable(false)
				.scaleType(ImageView.ScaleType.CENTER_INSIDE)
				.marginRight(SyncUtils.spacing);

		LayoutBuilder.add(iconLayout, holder.views.titleText = new TextView(context))
				.fillWidth();

		LayoutBuilder.add(textLayout, holder.views.statusText = new TextView(context))
				.fillWidth()
				.maxLines(1);

		LayoutBuilder.add(textLayout, holder.views.detailText = new TextView(context))
				.fillWidth();

		LayoutBuilder.add(textLayout, holder.views.errorText = new TextView(context))
				.fillWidth()
				.marginTop(SyncUtils.spacing)
				.textColor(0xC0FF4040);

		// bindItemView never touches statusText or the button, so in this list both stay hidden
		// once created.
		hideAll(holder.views.statusText);
		hideAll(holder.views.rootView);

		return root.view();
	}

	/**
	 * Fills a row from its SyncItem. The account comes as in the config list: session id to
	 * ConfigRow, its accountId to OAuthRow, giving icon and email. The detail text depends on
	 * which of the four entries is set; buildItems sets exactly one per item, so for those items
	 * only one branch below writes the text.
	 */
	protected void bindItemView(View v, Object o, int position) {
		SyncItem item = castUnchecked(o);
		SyncItemHolder holder = getTag(v);

		holder.item = item;

		SyncSession entry = item.syncEntry;
		ConfigRow row = SyncUtils.getConfigRowById(entry.id);
		OAuthRow account = SyncUtils.findOAuthRowById(row.accountId);
		Exception error = entry.error;

		int iconId = CloudSyncIcons.getIconRes(account.oauthProviderId);
		holder.views.iconView.setImageResource(iconId);
		holder.views.titleText.setText(account.email);

		// The final local is captured so the click handler opens this row's file; the text is the
		// Downloaded: label followed by the file's string form, with a span whose click calls
		// openFile.
		final FileCopy download = item.download;
		if (download != null)
			SyncUtils.setTextWithSpanAfter(holder.views.detailText,
					identity("Downloaded: "),
					toStringOrNull(download.file),
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							openFile(download.file);
						}
					});

		// Same as the download case with the Uploaded: label, for the FileDelete held in upload.
		final FileDelete upload = item.upload;
		if (upload != null)
			SyncUtils.setTextWithSpanAfter(holder.views.detailText,
					identity("Uploaded: "),
					toStringOrNull(upload.file),
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							openFile(upload.file);
						}
					});

		// Delete rows get plain text with no link, the label followed by the file's string form.
		FileCheck localDelete = item.localDelete;
		if (localDelete != null) {
			String text = identity("Delete on device: ")
					+ toStringOrNull(localDelete.file);
			holder.views.detailText.setText(text);
		}

		FileStatus serverDelete = item.serverDelete;
		if (serverDelete != null) {
			String text = identity("Delete on server: ")
					+ toStringOrNull(serverDelete.file);
			holder.views.detailText.setText(text);
		}

		// The else branch hides the error text whenever the session carries no error, so a row
		// view bound before to a failed session does not keep its message.
		if (error != null) {
			SyncUtils.showFailureLink(error, holder.views.errorText, activity);
			showAll(holder.views.errorText);
		} else
			hideAll(holder.views.errorText);
	}

	/**
	 * Prints n/a for a null date, otherwise formats with the shared dateFormat.
	 */
	private String formatDate(Date date) {
		return date == null ? identity("n/a") : dateFormat.format(date);
	}

	final SyncItemsView getOwner() {
		return this;
	}

	/**
	 * Returning false leaves the long click unconsumed; both click hooks do nothing here and can
	 * be overridden.
	 */
	protected boolean onItemLongClicked(View v, int position) {
		return false;
	}

	protected void onItemClicked(int position) {
	}

	/**
	 * Entry point for the settings refresh listener; the rebuild goes through the activity's
	 * runOnUi so adapter changes happen on the UI thread.
	 */
	final void reloadItems() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshItems();
			}
		});
	}

	private void runOnUiThread(Runnable r) {
		activity.runOnUi(r);
	}

	/**
	 * Rebuilds the whole list from the current state and passes it to the adapter; nothing is
	 * updated in place.
	 */
	public void refreshItems() {
		items = buildItems();
		adapter.setItems(items);
	}

	/**
	 * Unlike the config list, every session is scanned whether or not it failed. Per session the
	 * items come in the order copies, deletes, files, changes, each carrying the session and
	 * exactly one entry. A session with 2 copies, 1 delete, no files and 1 change yields four
	 * items: download, download, upload, serverDelete; a session with no entries yields none.
	 */
	private List<SyncItem> buildItems() {
		final List<SyncItem> list = newArrayList();
		SyncState state = SyncItemsView.state;
		if (state == null)
			return list;

		for (SyncSession entry : state.sessions) {
			for (FileCopy copy : entry.copies) {
				SyncItem item = new SyncItem();
				item.syncEntry = entry;
				item.download = copy;
				list.add(item);
			}

			for (FileDelete copy : entry.deletes) {
				SyncItem item = new SyncItem();
				item.syncEntry = entry;
				item.upload = copy;
				list.add(item);
			}

			for (FileCheck copy : entry.files) {
				SyncItem item = new SyncItem();
				item.syncEntry = entry;
				item.localDelete = copy;
				list.add(item);
			}

			for (FileStatus change : entry.changes) {
				SyncItem item = new SyncItem();
				item.syncEntry = entry;
				item.serverDelete = change;
				list.add(item);
			}
		}

		return list;
	}

	private View getEmptyView() {
		return emptyView;
	}

	/**
	 * Refreshes only on a change to VISIBLE: GONE to VISIBLE rebuilds the list, VISIBLE to VISIBLE
	 * or any change to a hidden state does not. Needs attach to have run, since the container
	 * comes from there.
	 */
	public void setVisibility(int v) {
		View view = getEmptyView();
		int prev = view.getVisibility();
		setVisibilityAll(v, view);

		if (v == View.VISIBLE && v != prev)
			refreshItems();
	}

	public void openSettings() {
		SyncUtils.openSettings(getContext());
	}

	/**
	 * Asks the system to view the file: the URI comes from FileUris, the MIME type from the file
	 * name via MimeUtils, and an ACTION_VIEW intent with both is started from the activity.
	 */
	private void openFile(File file) {
		Uri uri = FileUris.fromFile(file);
		String mimeType = MimeUtils.getMimeType(file.getName());

		Intent i = new Intent();
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(uri, mimeType);
		try {
			activity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			// no installed app can view this type
		}
	}
}
