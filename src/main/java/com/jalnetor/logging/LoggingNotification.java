/*
 * Adds a notification strip to a LinearLayout in an activity and shows it only while
 * LogcatSettings reports logging enabled; clicking the strip opens LoggingActivity. The
 * constructor first subscribes to EventHub, then inflates and attaches the view, then sets its
 * first visibility. Each refresh callback from that subscription checks the setting again on the
 * activity's UI thread.
 */
package com.jalnetor.logging;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetor.R;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.events.EventHub;
import com.elmelia.eventing.EventBus2;

public class LoggingNotification {

	private EventHub service;
	private EventBus2 eventBus = new EventBus2();
	private View notificationView;
	private Activity activity;
	private int layoutId;

	public LoggingNotification(Activity activity, int layoutId) {
		this.activity = activity;
		this.layoutId = layoutId;

		// Looked up once; this same hub receives the subscription below.
		service = ServiceLocator.get(EventHub.class);

		subscribe();
		attachView(activity, layoutId);
		refresh();
	}

	private void subscribe() {
		service.subscribe(eventBus, new Refreshable() {

			@Override
			public void refresh() {
				refreshOnUiThread();
			}
		});
	}

	protected void refreshOnUiThread() {
		// Posted to the UI thread because the callback may arrive on another thread, and views may
		// only be changed on the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LoggingNotification.this.refresh();
			}
		});
	}

	final void refresh() {
		updateVisibility(activity, layoutId);
	}

	private void updateVisibility(final Activity activity, int layoutId) {
		// GONE rather than INVISIBLE, so the strip gives up its space in the layout while logging
		// is off.
		if (isLoggingEnabled()) {
			notificationView.setVisibility(View.VISIBLE);
		} else {
			notificationView.setVisibility(View.GONE);
		}
	}

	private boolean isLoggingEnabled() {
		// Settings are loaded again on every call, so a change made elsewhere shows up on the next
		// refresh.
		return LogcatSettings.loadPreferences().isEnabled();
	}

	private void attachView(final Activity activity, int layoutId) {
		// Inflated with no parent, so the view gets the layout params set below.
		notificationView = activity.getLayoutInflater().inflate(R.layout.logging_notification, null);

		// The id must name a LinearLayout in the activity's current content view, or the cast
		// fails.
		LinearLayout parent = (LinearLayout) activity.findViewById(layoutId);
		// FILL_PARENT width and WRAP_CONTENT height make a full-width strip only as tall as its
		// content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.addView(notificationView, layoutParams);
		parent.invalidate();

		notificationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openLogging(activity);
			}
		});
	}

	protected void openLogging(Activity context) {
		Intent intent = new Intent(context, LoggingActivity.class);
		context.startActivity(intent);
	}
}
