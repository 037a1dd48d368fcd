/*
 * Shows the stored OAuth accounts as a list of cards. Each card has a provider icon, the email,
 * the display name and a round button that opens a one-entry popup menu. attach must run first: it
 * builds the layout, installs an adapter that hands row creation and binding back to this class,
 * subscribes to OAuth events and does the first load. reload replaces the adapter's items with
 * what the OAuth table's getAll returns. It runs after attach, on each onComplete from the
 * subscribed callback, and when setVisibility makes the list visible.
 */
package com.jalnetor.cloudsync.folderpairs;

import static com.jalnetor.cloudsync.app.StringResources.identityString;
import static com.jalnetor.commons.utils.CommonUtils.castUnchecked;
import static com.jalnetor.commons.utils.CommonUtils.getTag;
import static com.jalnetor.commons.utils.CommonUtils.newArrayList;
import static com.jalnetor.commons.utils.CommonUtils.setOnClickListenerAll;
import static com.jalnetor.commons.utils.CommonUtils.setVisibilityAll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetor.cloudsync.activity.ProjectActivity;
import com.jalnetor.cloudsync.CloudSyncIcons;
import com.jalnetor.cloudsync.callbacks.OAuthCallback;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.events.EventHub;
import com.jalnetor.commons.menu.MenuEntry;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.ShapeDrawables;
import com.elmelia.TextListAdapter;
import com.elmelia.eventing.EventBus2;

import java.util.List;

public class AccountList {
	/**
	 * Serves as the Context for every view built here and as the target of runOnUi.
	 */
	private ProjectActivity activity;
	private ListView listView;
	private TextListAdapter adapter;
	private View contentView;
	/**
	 * Replaced, not refilled, on each reload, and then handed to the adapter.
	 */
	private List<OAuthRow> accounts = CommonUtils.newArrayList();

	/**
	 * Hub from the settings service; subscribeEvents registers the OAuth callback on it together
	 * with eventBus.
	 */
	private EventHub sessions = CommonUtils.getSettingsService();

	private EventBus2 eventBus = CommonUtils.newEventBus();

	public AccountList(ProjectActivity activity) {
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

	/**
	 * The adapter is created before reload, which calls setItems on it. contentView must be
	 * set before setVisibility is used.
	 */
	public void attach(final LayoutBuilder builder) {
		final Context context = getContext();

		// This local builder shadows the contentView field; only its view is stored in the field,
		// near the end of attach.
		LayoutBuilder contentView = LayoutBuilder.addChild(
				builder,
				new LinearLayout(context)).orientation(LinearLayout.VERTICAL).fill();

		LayoutBuilder.addChild(
				contentView,
				listView = new ListView(context)).fill().padding(SyncUtils.padding).cacheColorHint(
				0);
		// No divider, because each card carries its own bottom margin as spacing.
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

		// Inside this anonymous subclass, an unqualified createItemView or bindItemView call would
		// name the adapter's own override and call itself forever. getThis() reaches the enclosing
		// AccountList, so its overridable methods build the rows.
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

		reload();
	}

	private void subscribeEvents() {
		// onAuthorized is ignored. A newly authorized row appears only after onComplete triggers
		// reloadAccounts.
		sessions.subscribe(eventBus, new OAuthCallback() {

			@Override
			public void onComplete() {
				reloadAccounts();
			}

			@Override
			public void onAuthorized(OAuthRow row) {
			}
		});
	}

	/* package */final AccountList getThis() {
		// Final, so the adapter's delegation always lands on this instance.
		return this;
	}

	/**
	 * Hook for subclasses; the base list ignores taps on a row.
	 */
	protected void handleItemClick(int position) {
	}

	protected boolean handleItemLongPress(View view, int position) {
		// false leaves the long press unconsumed by the ListView.
		return false;
	}

	protected View createItemView(Context context, Object item, int i, ViewGroup parent) {
		// One holder per created row view. It becomes the root view's tag so that bindItemView can
		// recover it with getTag each time the view is reused for another position.
		final AccountRowHolder holder = new AccountRowHolder();
		LayoutBuilder builder = LayoutBuilder.create(new LinearLayout(context)).orientation(LinearLayout.VERTICAL).tag(holder);

		CardView cardView = new CardView(context, null, 2130772318);
		LayoutBuilder.addChild(builder, cardView).matchWidth().margins(SyncUtils.cardMargin).bottomMargin(SyncUtils.spacing);

		LayoutBuilder nested = LayoutBuilder.addToView(cardView, new LinearLayout(context)).orientation(LinearLayout.VERTICAL);

		// A RelativeLayout lets the icon, text column and button be placed against each other by
		// id: icon on the left edge, button on the right.
		LayoutBuilder headerView = LayoutBuilder.addChild(nested, holder.views.header = new RelativeLayout(context)).layoutWidth(-1).layoutHeight(-2).padding(SyncUtils.padding);

		LayoutBuilder.addChild(
				headerView,
				holder.views.iconView = new ImageView(context)).widthPx(SyncUtils.iconSize).heightPx(SyncUtils.iconSize).addRule(RelativeLayout.ALIGN_PARENT_LEFT).id(2131493023).centerVertical().focusable(false)
				.scaleType(ImageView.ScaleType.CENTER_INSIDE).imagePadding(SyncUtils.iconPadding);

		{
			// Circle state drawable gives the button separate normal and pressed colors.
			final Drawable d = ShapeDrawables.createCircleStateDrawable(SyncUtils.buttonColor, SyncUtils.buttonPressedColor);
			LayoutBuilder.addChild(
					headerView,
					holder.views.root = new ImageButton(context)).widthPx(SyncUtils.iconSize).heightPx(SyncUtils.iconSize).addRule(RelativeLayout.ALIGN_PARENT_RIGHT).id(2131492917).centerVertical().background(d)
					.focusable(false);
		}

		// RIGHT_OF and LEFT_OF rules keep the text column between the icon and the button, using
		// the ids those views received above.
		LayoutBuilder content = LayoutBuilder.addChild(headerView, new LinearLayout(context)).orientation(LinearLayout.VERTICAL)
				.matchWidth()
				.addRelativeRule(RelativeLayout.RIGHT_OF, 2131492936)
				.addRelativeRule(RelativeLayout.RIGHT_OF, 2131493023)// icon
				.addRelativeRule(RelativeLayout.LEFT_OF, 2131492917)// button
				.centerVertical();

		// Style 1 is Typeface.BOLD, so the email stands out above the name.
		LayoutBuilder.addChild(
				content,
				holder.views.emailView = new TextView(context))
				.matchWidth()
				.textStyle(1);
		LayoutBuilder.addChild(content, holder.views.nameView = new TextView(context)).matchWidth();

		// holder.account is read only at click time. After a recycled row is rebound, the menu
		// acts on the account now shown, not the one present when the view was created.
		setOnClickListenerAll(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view == holder.views.root) {
					showPopupMenu(holder.views.root, holder);
				}
			}
		}, holder.views.root);

		return builder.getView();
	}

	protected void bindItemView(View view, Object item, int position) {
		// Items reach the adapter only through reload, so each one is an OAuthRow from the table.
		final OAuthRow entry = castUnchecked(item);
		final AccountRowHolder holder = getTag(view);
		// Kept on the holder so the popup menu's delete entry targets this row.
		holder.account = entry;

		holder.views.emailView.setText(entry.email);
		holder.views.nameView.setText(entry.displayName);

		// The icon is chosen by the row's provider id, not by the email.
		int iconRes = CloudSyncIcons.getIconRes(entry.oauthProviderId);
		holder.views.iconView.setImageResource(iconRes);
	}

	/* package */final void reloadAccounts() {
		// The reload goes through activity.runOnUi instead of running directly inside the event
		// callback.
		runOnActivity(new Runnable() {
			@Override
			public void run() {
				reload();
			}
		});
	}

	private void runOnActivity(Runnable r) {
		activity.runOnUi(r);
	}

	public void reload() {
		// Needs attach to have run first; before that, adapter is null.
		accounts = SyncUtils.getOAuthTable().getAll();
		adapter.setItems(accounts);
	}

	private View getContentView() {
		return contentView;
	}

	public void setVisibility(int visibility) {
		View cv = getContentView();
		// The old visibility is read before the change, so only a transition into VISIBLE reloads.
		// For example, GONE to VISIBLE reloads; VISIBLE to VISIBLE does not.
		int oldVisibility = cv.getVisibility();
		setVisibilityAll(visibility, cv);
		if (visibility == View.VISIBLE && visibility != oldVisibility) {
			reload();
		}
	}

	public void showHelp() {
		SyncUtils.showHelp(getContext());
	}

	private void showPopupMenu(View anchor, final AccountRowHolder holder) {
		List<MenuEntry> items = newArrayList();
		// Id 6 is the only entry and the only id the listener below matches; another entry would
		// need its own id and branch.
		items.add(SyncUtils.createMenuEntry(6, identityString("Delete")));

		PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				int itemId = menuItem.getItemId();
				if (itemId == 6) {
					deleteAccount(holder);
				}
				// true is returned for every item id, not only 6.
				return true; // consume event.
			}
		};

		SyncUtils.showPopupMenu(anchor, items, listener);
	}

	protected void deleteAccount(final AccountRowHolder holder) {
		SyncUtils.saveOAuthRow(holder.account);
	}
}
