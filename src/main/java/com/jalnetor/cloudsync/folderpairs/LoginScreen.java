/*
 * Builds a vertical, centered login screen with a title and one button per cloud provider. Each
 * button starts OAuth through SyncUtils with its own provider id. attach must run before getView,
 * which returns null until then. A fourth provider button is added only when
 * SyncUtils.isDebugBuildAgain returns true.
 */
package com.jalnetor.cloudsync.folderpairs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetor.cloudsync.CloudSyncIcons;
import com.jalnetor.cloudsync.activity.ProjectActivity;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.ui.LayoutBuilder;

public class LoginScreen implements View.OnClickListener {
	private ProjectActivity activity;
	private View view;

	public LoginScreen(ProjectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds everything into a new LinearLayout added to parent, then stores that layout's view
	 * for getView.
	 */
	public void attach(LayoutBuilder parent) {
		Context context = getContext();
		// fill makes the column take up the parent's space, and CENTER gravity centers the title
		// and buttons inside it.
		LayoutBuilder layout = LayoutBuilder.add(parent, new LinearLayout(context)).orientation(LinearLayout.VERTICAL).fill().gravity(Gravity.CENTER);

		// "Log into your ..."
		LayoutBuilder.add(layout, new TextView(context)) //
				.text(StringResources.identityString("Log into your cloud")) //
				.centered() //
				.textSize(22) //
				.bottomMargin(SyncUtils.headerMargin);

		// Drop box.
		addButton(layout, StringResources.identityString("Dropbox"), CloudSyncIcons.getFirstIconRes(), new View.OnClickListener() {
			public void onClick(View v) {
				connectDropbox();
			}
		});
		addButton(layout, StringResources.identityString("Google Drive"), CloudSyncIcons.getSecondIconRes(), new View.OnClickListener() {
			public void onClick(View v) {
				connectGoogleDrive();
			}
		});
		addButton(layout, StringResources.identityString("Box"), CloudSyncIcons.getThirdIconRes(), new View.OnClickListener() {
			public void onClick(View v) {
				connectBox();
			}
		});
		if (SyncUtils.isDebugBuildAgain()) {
			// VK.
			addButton(layout, StringResources.identityString("vk.com"), CloudSyncIcons.getFourthIconRes(), new View.OnClickListener() {
				public void onClick(View v) {
					connectVk();
				}
			});
		}

		// The view is stored last, so getView stays null if building any button throws.
		setView(layout.getView());
	}

	/**
	 * Creates a fixed-width button with its icon on the left, sized to a SyncUtils.iconSize
	 * square, then applies the margins and the click listener.
	 */
	private void addButton(LayoutBuilder parent, String text, int iconRes, View.OnClickListener listener) {
		Context context = parent.getContext();
		Button button = new Button(context);
		LayoutBuilder builder = LayoutBuilder.add(parent, button) //
				.text(text) //
				.width(Dimens.dp(200)) //
				.height(-2);
		Drawable drawable = CommonUtils.getDrawableById(iconRes);
		// setCompoundDrawables uses the drawable's bounds as given, so they must be set first or
		// the icon has no size.
		drawable.setBounds(0, 0, SyncUtils.iconSize, SyncUtils.iconSize);
		button.setCompoundDrawables(drawable, null, null, null);
		builder.margins(SyncUtils.buttonMargin);
		button.setOnClickListener(listener);
	}

	/**
	 * This handler is empty because each button gets its own listener, and attach never registers
	 * this class-level handler.
	 */
	@Override
	public void onClick(View v) {
	}

	final void connectDropbox() {
		// Each provider has its own id passed to SyncUtils.startOAuthForProvider: Dropbox 7, Google Drive 6, Box
		// 8, vk.com 9.
		SyncUtils.startOAuthForProvider(getContext(), 7);
	}

	final void connectGoogleDrive() {
		SyncUtils.startOAuthForProvider(getContext(), 6);
	}

	final void connectBox() {
		SyncUtils.startOAuthForProvider(getContext(), 8);
	}

	final void connectVk() {
		SyncUtils.startOAuthForProvider(getContext(), 9);
	}

	/**
	 * The activity serves as the Context both for building views and for starting OAuth.
	 */
	private Context getContext() {
		return activity;
	}

	private ProjectActivity getActivity() {
		return activity;
	}

	private void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	private LoginScreen self() {
		return this;
	}

	/**
	 * Returns false for every event, so the event is reported as unhandled.
	 */
	protected boolean onViewEvent(View view, final int eventId) {
		return false;
	}

	private void runOnActivity(Runnable action) {
		activity.post(action);
	}

	private void scheduleRefresh() {
		runOnActivity(new Runnable() {
			public void run() {
				refresh();
			}
		});
	}

	public void refresh() {

	}
}
