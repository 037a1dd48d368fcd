/*
 * Shows the folder pairs (ConfigRow objects) of the selected account as a list of cards and edits
 * them in a dialog. attach builds the list and an adapter that hands item creation and binding
 * back to this class, subscribes to change events and loads the rows. A row click or the Edit menu
 * entry copies that row into the draft fields row, localPath and remotePath and opens the dialog.
 * Its folder fields start pickers whose results return through onActivityResult, which the owning
 * activity has to forward, and OK saves the draft and schedules a reload. Saves, deletes and
 * external change events all refresh through refreshLater.
 */
package com.jalnetor.cloudsync.folderpairs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnetor.cloudsync.activity.ProjectActivity;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.callbacks.ConfigCallback;
import com.jalnetor.cloudsync.callbacks.IntListener;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.dropboxtest.PathSegment;
import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.cloudsync.filemanager.FileManagerActivity;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.permissions.NoPermissionsActivity;
import com.jalnetor.cloudsync.permissions.Permissions;
import com.jalnetor.cloudsync.storage.StorageVolumes;
import com.jalnetor.cloudsync.sync2.SyncModes;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.menu.MenuEntry;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.helpers.SpinnerHelper;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.TextListAdapter;
import com.elmelia.UnexpectedException;
import com.elmelia.eventing.EventBus2;

import java.io.File;
import java.util.List;

public class FolderPairsView {

	private ProjectActivity activity;
	private View rootView;
	private ListView listView;

	private AlertDialog dialog;
	/**
	 * Row being edited, or null while adding; saveRow creates a new row when this is null.
	 */
	private ConfigRow row;
	/**
	 * Draft folders for the dialog, set by editRow or by a picker result; saveRow stores nothing
	 * until both are non-null.
	 */
	private RemotePath remotePath;
	private String localPath;

	/**
	 * Created by showEditDialog and null before its first call, which is why updateFolderLabels
	 * checks them.
	 */
	private TextView remotePathView;
	private TextView localPathView;
	private Spinner syncModeSpinner;
	private TextListAdapter adapter;
	private TextListAdapter syncModeAdapter;
	/**
	 * Replaced wholesale by reload; click positions index into this list, so it must match what
	 * the adapter shows.
	 */
	private List<ConfigRow> rows = CommonUtils.newArrayList();
	private EventHub notifier = CommonUtils.getSettingsService();
	/**
	 * Bus both change listeners are registered with on notifier.
	 */
	private EventBus2 eventBus = CommonUtils.newEventBus();

	public FolderPairsView(ProjectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Must run before reload, refreshLater or any click handler, because it creates the adapter
	 * that reload fills.
	 */
	public void attach(LayoutBuilder b) {
		Context context = getContext();

		b = LayoutBuilder//
				.addChild(b, new LinearLayout(context)) //
				.orientation(LinearLayout.VERTICAL) //
				.fill();

		listView = new ListView(context);
		LayoutBuilder//
				.addChild(b, listView) //
				.fill() //
				.padding(SyncUtils.CONTENT_PADDING) //
				.dividerHeight(0);
		// Together with dividerHeight(0) this removes the list separators; the gap between cards
		// comes from each card's bottom margin.
		listView.setDivider(null);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				onRowClicked(i);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
				return onItemLongPress(view, i);
			}
		});

		// Forwards through getSelf because an unqualified createItemView or bindItemView inside
		// this anonymous class would call the adapter's own method and recurse; going through the
		// outer instance also lets subclasses of this view override them.
		adapter = new TextListAdapter(context) {
			@Override
			protected View createItemView(Context context, Object item, int i, ViewGroup parent) {
				return getSelf().createItemView(context, item, i, parent);
			}

			@Override
			protected void bindItemView(View view, Object item, int i) {
				getSelf().bindItemView(view, item, i);
			}
		};

		listView.setAdapter(adapter);

		setRootView(b.view());

		registerListeners();

		// Runs after the listeners are registered, so a change arriving during setup still leads
		// to a later reload.
		reload();
	}

	private void registerListeners() {
		// Both callbacks ignore their payload and only queue a reload through the activity, so the
		// list is rebuilt later on the activity's queue instead of inside the callback.
		notifier.addListener(eventBus, new ConfigCallback() {
			@Override
			public void onChanged() {
				refreshLater();
			}
		});
		notifier.addListener(eventBus, new IntListener() {
			@Override
			public void onValue(int value) {
				refreshLater();
			}
		});
	}

	private Context getContext() {
		return activity;
	}

	private ProjectActivity getActivity() {
		return activity;
	}

	private void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Builds one card and stores its RowHolder as the root view's tag, so bindItemView can find
	 * the widgets again when the adapter reuses the view for another row.
	 */
	protected View createItemView(Context context, Object item, int i, ViewGroup parent) {
		final RowHolder holder = new RowHolder();

		LayoutBuilder root = LayoutBuilder //
				.of(new LinearLayout(context)) //
				.orientation(LinearLayout.VERTICAL) //
				.tag(holder);

		// card
		CardView card = new CardView(context, null, 2130772318);
		LayoutBuilder //
				.addChild(root, card) //
				.fillWidth() //
				.margin(SyncUtils.CARD_MARGIN) //
				.marginBottom(SyncUtils.ITEM_SPACING);

		LayoutBuilder b = LayoutBuilder //
				.addChild(card, new LinearLayout(context)) //
				.orientation(LinearLayout.VERTICAL) //
		;

		// container
		holder.views.container = new RelativeLayout(context);
		b = LayoutBuilder //
				.addChild(b, holder.views.container) //
				.layoutWidth(ViewGroup.LayoutParams.MATCH_PARENT) //
				.layoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT) //
				.padding(SyncUtils.CONTENT_PADDING);

		// warning!
		holder.views.warningText = new TextView(context);
		// The id set here is the anchor that the centre column references with RIGHT_OF.
		LayoutBuilder //
				.addChild(b, holder.views.warningText) //
				.id(2131492936) //
				.minWidth(SyncUtils.WARNING_WIDTH) //
				.margin(SyncUtils.ITEM_SPACING) //
				.rule(RelativeLayout.ALIGN_PARENT_LEFT) //
				.backgroundColor(0xFFA05050) //
				.text("!") //
				.gravity(Gravity.CENTER);

		// menu
		holder.views.menuButton = new ImageButton(context);

		// Its id is the anchor for the centre column's LEFT_OF rule, and it is not focusable so
		// the card stays clickable as a list item.
		LayoutBuilder //
				.addChild(b, holder.views.menuButton) //
				.width(SyncUtils.MENU_BUTTON_SIZE) //
				.height(SyncUtils.MENU_BUTTON_SIZE) //
				.rule(RelativeLayout.ALIGN_PARENT_RIGHT) //
				.id(2131492917) //
				.centerVertical() //
				.paddings(SyncUtils._asList(SyncUtils.MENU_PADDING_HORIZONTAL, SyncUtils.MENU_PADDING_VERTICAL)) //
				.focusable(false) //
		;

		// This column sits between the warning box on the left and the menu button on the right
		// and holds the path, mode, switch and account lines.
		b = LayoutBuilder //
				.addChild(b, new LinearLayout(context)) //
				.orientation(LinearLayout.VERTICAL) //
				.fillWidth() //
				.anchoredRule(RelativeLayout.RIGHT_OF, 2131492936) //
				.anchoredRule(RelativeLayout.LEFT_OF, 2131492917) //
				.centerVertical() //
		;

		holder.views.pathText = new TextView(context);
		LayoutBuilder //
				.addChild(b, holder.views.pathText) //
				.fillWidth() //
				.textStyle(1) //
		;

		holder.views.localPathText = new TextView(context);
		LayoutBuilder //
				.addChild(b, holder.views.localPathText) //
				.fillWidth() //
		;

		holder.views.syncModeText = new TextView(context);
		LayoutBuilder //
				.addChild(b, holder.views.syncModeText) //
				.fillWidth() //
		;

		holder.views.enabledSwitch = new Switch(context);
		LayoutBuilder //
				.addChild(b, holder.views.enabledSwitch) //
				.wrapContent() //
				.focusable(false) //
		;

		holder.views.accountText = new TextView(context);
		LayoutBuilder //
				.addChild(b, holder.views.accountText) //
				.fillWidth() //
				.marginBottom(SyncUtils.ITEM_SPACING) //
				.textColor(0xC0FF4040) //
		;

		// A single listener serves all three widgets and picks the action by comparing the clicked
		// view. It reads holder.row at click time, so after the view is reused it acts on
		// whichever row was bound last.
		CommonUtils.setOnClickListenerAll(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view == holder.views.menuButton) {
					showRowMenu(holder.views.menuButton, holder);
				} else if (view == holder.views.warningText) {
					showSyncError(holder);
				} else if (view == holder.views.enabledSwitch) {
					toggleEnabled(holder);
				}
			}
		}, //
				holder.views.menuButton, //
				holder.views.warningText, //
				holder.views.enabledSwitch //
		);

		return root.view();
	}

	/**
	 * Runs on click, after the switch has already flipped, so isChecked is the new value. It saves
	 * immediately without reloading the list.
	 */
	protected void toggleEnabled(RowHolder holder) {
		ConfigRow row = holder.row;
		row.enabled = holder.views.enabledSwitch.isChecked();
		SyncUtils.saveConfigRow(row);
	}

	protected void bindItemView(View view, Object item, int i) {
		ConfigRow row = CommonUtils.castUnchecked(item);

		RowHolder holder = CommonUtils.getTag(view);
		// Reassigned on every bind because recycled views move between rows, and the click
		// handlers read the row from here.
		holder.row = row;

		holder.views.pathText.setText(row.getDisplayPath());
		holder.views.localPathText.setText(row.localPath);
		holder.views.syncModeText.setText(SyncModes.getModeName(row.syncMode));
		RowViews views = holder.views;
		views.enabledSwitch.setChecked(row.enabled);
		// The warning box is hidden on every bind; the row's stored failure is shown through
		// accountText instead.
		CommonUtils.hideAll(views.warningText);

		Exception error = SyncUtils.getFailure(row.id);
		SyncUtils.showFailureLink(error, views.accountText, activity);
	}

	final FolderPairsView getSelf() {
		return this;
	}

	protected boolean onItemLongPress(View view, int i) {
		return false;
	}

	/**
	 * i is a position in rows, which reload also handed to the adapter, so positions match what is
	 * on screen.
	 */
	protected void onRowClicked(int i) {
		Object item = rows.get(i);
		if (item instanceof ConfigRow) {
			editRow((ConfigRow) item);
		}
	}

	/**
	 * Defers the reload through the activity, so the list is rebuilt after the current callback or
	 * dialog click has returned.
	 */
	final void refreshLater() {
		post(new Runnable() {
			@Override
			public void run() {
				reload();
			}
		});
	}

	private void post(Runnable runnable) {
		activity.post(runnable);
	}

	/**
	 * Replaces the list with the rows of the currently selected account. The same list object goes
	 * to the adapter, which keeps click positions in step.
	 */
	public void reload() {
		rows = SyncUtils.getConfigRowsByAccount(SyncUtils.getSelectedOAuthId());

		adapter.setItems(rows);
	}

	public void onAccountChanged() {
		reload();
	}

	protected void deleteRow(RowHolder holder) {
		ConfigRow row = holder.row;
		SyncUtils.deleteConfigRow(row);
		refreshLater();
	}

	/**
	 * The dialog is built before the labels are updated because updateFolderLabels writes into
	 * views that showEditDialog creates.
	 */
	private void editRow(ConfigRow row) {
		this.row = row;

		localPath = row.localPath;
		remotePath = RemotePath.parse(row.serializedRemotePath);

		showEditDialog();
		updateFolderLabels();
	}

	/**
	 * Clearing the draft makes saveRow create a new row under the selected account.
	 */
	public void startAddRow() {
		this.row = null;
		this.localPath = null;
		this.remotePath = null;

		showEditDialog();
		updateFolderLabels();
	}

	/**
	 * Builds a fresh dialog on each call. The path fields are not focusable and open a picker on
	 * tap, so they change only through picker results.
	 */
	public void showEditDialog() {
		Context context = getContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LayoutBuilder b = LayoutBuilder //
				.of(new LinearLayout(context)) //
				.orientation(LinearLayout.VERTICAL) //
				.padding(SyncUtils.DIALOG_PADDING) //
		;

		LayoutBuilder vg;

		vg = LayoutBuilder //
				.addChild(b, new TextInputLayout(context)) //
				.fillWidth() //
				.marginBottom(SyncUtils.ITEM_SPACING) //
		;

		remotePathView = new EditText(context);
		LayoutBuilder //
				.addChild(vg, remotePathView) //
				.fillWidth() //
				.focusable(false) //
				.clickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openRemoteBrowser();
					}
				}) //
		;

		TextInputLayout layout = (TextInputLayout) vg.view();
		layout.setHint("Remote folder");

		vg = LayoutBuilder //
				.addChild(b, new TextInputLayout(context)) //
				.fillWidth() //
				.marginBottom(SyncUtils.ITEM_SPACING) //
		;

		localPathView = new EditText(context);
		LayoutBuilder //
				.addChild(vg, localPathView) //
				.fillWidth() //
				.focusable(false) //
				.clickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openLocalBrowser();
					}
				}) //
		;

		layout = (TextInputLayout) vg.view();
		layout.setHint("Local folder");

		SyncUtils.disableSuggestions(remotePathView, localPathView);

		// syncmode
		vg = LayoutBuilder //
				.addChild(b, new Spinner(context)) //
				.wrapContent() //
				.marginBottom(SyncUtils.DIALOG_PADDING) //
		;

		syncModeSpinner = (Spinner) vg.view();
		// The spinner items are sync-mode integers; this adapter shows each one by its mode name.
		syncModeSpinner.setAdapter(syncModeAdapter = new TextListAdapter(context) {
			@Override protected void bindItemView(View view, Object item, int i) {
				Integer syncMode = (Integer) item;
				super.bindItemView(view, SyncModes.getModeName(syncMode), i);
			}
		});
		List<Integer> modes = CommonUtils.asMutableList(0);
		syncModeAdapter.setItems(modes);

		// select sync mode
		ConfigRow row = new ConfigRow();
		// Preselects the mode that a freshly constructed ConfigRow carries.
		SpinnerHelper.selectItem(syncModeSpinner, row.syncMode);

		// create dialog
		builder.setView(b.view());
		// OK saves the draft; the dialog is kept in the dialog field.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override public void onClick(final DialogInterface dialog, int which) {
				saveRow();
			}
		});

		this.dialog = builder.show();
	}

	/**
	 * Request code 3 is the in-app local picker, 2 the remote browser and 8 the document-tree
	 * picker. A result that is not RESULT_OK is ignored and leaves the draft unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent baseData) {
		if (requestCode == 3) {
			// local connector
			if (resultCode == Activity.RESULT_OK) {
				onLocalFolderPicked(SyncUtils.getRemotePathExtra(baseData, "Path"));
			}
		} else if (requestCode == 2) {
			// remote connector
			if (resultCode == Activity.RESULT_OK) {
				onRemoteFolderPicked(SyncUtils.getRemotePathExtra(baseData, "Path"));
			}
		} else if (requestCode == 8) {
			// local connector
			if (resultCode == Activity.RESULT_OK) {
				Uri treeUri = baseData.getData();
				// A persistable read and write grant keeps access to the chosen tree after the app
				// restarts.
				int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
				CommonUtils.getContentResolver2().takePersistableUriPermission(treeUri, flags);

				String path;
				try {
					path = StorageVolumes.getPathFromUri(treeUri);
				} catch (UnexpectedException e) {
					// a tree on no listed volume has no local path
					return;
				}
				File file = CommonUtils.fileOrNull(path);
				// Wraps the resolved folder in a single-segment RemotePath, so this result reaches
				// onLocalFolderPicked in the same form as the code 3 result.
				RemotePath rp = new RemotePath();
				rp.segments.add(new PathSegment(file.getPath(), file.getName()));

				onLocalFolderPicked(rp);
			}
		}
	}

	/**
	 * Only the value of the picked path is kept, as a String, and the labels are refreshed if the
	 * dialog views exist.
	 */
	private void onLocalFolderPicked(RemotePath path) {
		localPath = (String) path.getValue();
		updateFolderLabels();
	}

	private void onRemoteFolderPicked(RemotePath path) {
		remotePath = path;
		updateFolderLabels();
	}

	/**
	 * If either folder is missing nothing is stored and the dialog just closes. For an existing
	 * row the same object is updated; a new row is tied to the account selected at save time.
	 */
	protected void saveRow() {
		boolean canSave = localPath != null && remotePath != null;
		if (canSave) {
			ConfigRow row = this.row;
			if (row == null) {
				row = new ConfigRow();
				row.accountId = SyncUtils.getSelectedOAuthId();
			}
			row.localPath = localPath;
			row.serializedRemotePath = RemotePath.serialize(remotePath);

			// The stored remote id and path_lower both come from the last segment of the chosen
			// remote path.
			PathSegment last = CommonUtils.lastOrNull(remotePath.segments);
			row.remoteId = CommonUtils.toStringOrNull(last.id);
			row.path_lower = last.label;
			row.syncMode = ((Integer) syncModeSpinner.getSelectedItem()).intValue();

			SyncUtils.saveConfigRow(row);

			refreshLater();
		}
	}

	/**
	 * Shows a fixed message in a dialog; the row's own failure is not included.
	 */
	protected void showSyncError(RowHolder holder) {
		ConfigRow row = holder.row;

		// show error message.
		Context context = getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LayoutBuilder b = LayoutBuilder //
				.of(new LinearLayout(context)) //
				.orientation(LinearLayout.VERTICAL) //
		;

		LayoutBuilder //
				.addChild(b, new TextView(context)) //
				.text(StringResources.identityString("Sync error.")) //
				.padding(SyncUtils.CONTENT_PADDING) //
		;

		builder.setView(b.view());
		builder.show();
	}

	/**
	 * Opens the file manager for the current account's provider, mapped to a storage adapter id,
	 * and the chosen folder comes back as request code 2.
	 */
	final void openRemoteBrowser() {
		Bundle parameters = new Bundle();
		int mappedStorageId = SyncUtils.mapAdapterId(SyncUtils.getCurrentOAuthRow().oauthProviderId);
		parameters.putInt("AdapterId", mappedStorageId);
		parameters.putInt("AccountId", SyncUtils.getSelectedOAuthId());

		CommonUtils.startActivityForResultWithExtras(getActivity(), FileManagerActivity.class, 2, parameters);
	}

	/**
	 * With a denied permission it opens the explanation screen and no result comes back. Otherwise
	 * it starts a picker whose result arrives as code 3 or code 8, depending on the SDK level.
	 */
	protected void openLocalBrowser() {
		if (Permissions.hasDeniedPermission()) {
			CommonUtils.startActivity(getContext(), NoPermissionsActivity.class);
		} else {
			if (Build.VERSION.SDK_INT < 19) {
				Bundle parameters = new Bundle();
				parameters.putInt("AdapterId", 1);

				CommonUtils.startActivityForResultWithExtras(getActivity(), FileManagerActivity.class, 3, parameters);
			} else {
				openDocumentTree();
			}
		}
	}

	private void openDocumentTree() {
		// Use the Storage Access Framework to pick a folder
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		activity.startActivityForResult(intent, 8);
	}

	/**
	 * Checks only localPathView because both fields are created together in showEditDialog. Picker
	 * results that arrive before any dialog has been shown update only the draft.
	 */
	private void updateFolderLabels() {
		if (localPathView != null) {
			remotePathView.setText(RemotePath.getPathOrNull(remotePath));
			localPathView.setText(localPath);
		}
	}

	/**
	 * The menu offers Delete (id 6) and Edit (id 9). The handler returns true for every item, so
	 * every click is reported as handled.
	 */
	private void showRowMenu(View anchor, final RowHolder holder) {
		List<MenuEntry> entries = CommonUtils.newArrayList();

		entries.add(SyncUtils.createMenuEntry(6, StringResources.identityString("Delete")));
		entries.add(SyncUtils.createMenuEntry(9, StringResources.identityString("Edit")));

		SyncUtils.showPopupMenu(anchor, entries, new PopupMenu.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				int id = item.getItemId();

				if (id == 6) {
					deleteRow(holder);
				} else if (id == 9) {
					editRow(holder.row);
				} else if (id == 14) {
					onRowSaved(holder.row);
				} else if (id == 15) {
					onRowDeleted(holder.row);
				}

				return true;
			}
		});
	}

	/**
	 * Empty hooks that subclasses can override.
	 */
	protected void onRowSaved(ConfigRow row) {
	}

	protected void onRowDeleted(ConfigRow row) {
	}
}
