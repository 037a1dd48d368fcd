/*
 * Drives a thin indeterminate progress bar from two independent flags, loading and refreshing. The
 * begin and end methods only set the flags. Once createView has built the bar and subscribed to
 * both flags, any change recomputes the visible flag as their OR and posts a show or hide step to
 * the host, which runs it when active. The bar and the subscription exist only after createView,
 * so flag changes before that move nothing on screen.
 */
package com.elmelia.oauth;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;

import com.jalnetor.activity.UiHost;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.text.Observable;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class RefreshProgressView {
	private UiHost host;

	public RefreshProgressView(UiHost host) {
		this.host = host;
	}

	private SmoothProgressBar progressBar;

	Observable<Boolean> loadingState = Observable.of(false);
	Observable<Boolean> refreshState = Observable.of(false);
	/**
	 * Holds loading OR refreshing; the UI step reads this value back rather than the two inputs.
	 */
	Observable<Boolean> visibleState = Observable.of(false);

	public View createView() {
		Context context = host.getContext();

		// SmoothProgressBar 1.1.0 takes no style resource; configureBar sets the look.
		progressBar = new SmoothProgressBar(context);
		configureBar(progressBar, 0xFF33B5E5, Dimens.toPx(4));

		Observable.combine(loadingState, refreshState).triggerWith(new Runnable() {
			@Override
			public void run() {
				boolean loading = loadingState.getValue();
				boolean refreshing = refreshState.getValue();
				// With loading true and refreshing false, visible is true, so the bar stays up
				// until both have ended.
				visibleState.setValue(loading | refreshing);

				runOnHost(new Runnable() {
					@Override
					public void run() {
						// Reads visibleState when the host runs this, not when it was posted, so a
						// delayed run shows the latest state.
						boolean visible = visibleState.getValue();
						if (visible) {
							showIndeterminate();
						} else {
							hideIndeterminate();
						}
					}
				});
			}
		});

		return progressBar;
	}

	final void runOnHost(Runnable runnable) {
		host.runWhenActive(runnable);
	}

	private void configureBar(SmoothProgressBar progressBar, int color, int thickness) {
		progressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(progressBar.getContext()).color(color).strokeWidth(thickness).build());

		ShapeDrawable progress = new ShapeDrawable();
		progress.setShape(new RectShape());
		progress.getPaint().setColor(color);
		// Determinate progress draws as a same-coloured rectangle clipped horizontally about the
		// centre, so it grows outward from the middle.
		progressBar.setProgressDrawable(new ClipDrawable(progress, Gravity.CENTER, ClipDrawable.HORIZONTAL));
	}

	final void showIndeterminate() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(true);
	}

	final void hideIndeterminate() {
		// INVISIBLE keeps the bar's space in the layout, so surrounding content does not shift
		// when it reappears.
		progressBar.setVisibility(View.INVISIBLE);
		progressBar.setIndeterminate(false);
	}

	public void beginLoading() {
		loadingState.setValue(true);
	}

	public void endLoading() {
		loadingState.setValue(false);
	}

	public void beginRefreshing() {
		refreshState.setValue(true);
	}

	public void endRefreshing() {
		refreshState.setValue(false);
	}
}
