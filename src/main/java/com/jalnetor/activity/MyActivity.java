/*
 * Activity base that reports lifecycle steps over its ActivityEventHub: destroy, pause, resume and
 * state saving each get a before call ahead of the superclass and an after call following it,
 * while start and stop are forwarded to Ads. finished becomes true in finish() or after onDestroy,
 * and through ActivityRunner it decides which branch runWhenActive work takes. Activity results go
 * first to every ActivityResultListener on the hub, then to the one pending callback in the
 * ActivityResultLauncher. The back key and home item are offered to handleButton first, and one
 * Toast is created lazily and reused.
 */
package com.jalnetor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jalnetor.ads.Ads;
import com.jalnetor.commons.CopyOptions;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.ToastUtils;
import com.elmelia.ActivityEventHub;
import com.elmelia.activity.BooleanListener;

public class MyActivity extends AppCompatActivity implements UiHost {
	/**
	 * Set by finish() and onDestroy; read by runWhenActive and FragmentUtils.isUnavailable.
	 */
	protected boolean finished;
	protected ActivityEventHub eventing = new ActivityEventHub();
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so post() queues work
	 * there.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds at most one pending result callback.
	 */
	private ActivityResultLauncher resultLauncher = new ActivityResultLauncher(this);

	public ActivityEventHub getEventing() {
		return eventing;
	}

	@Override
	protected void onDestroy() {
		// finished is set only after super.onDestroy, so beforeDestroy listeners see it still
		// false unless finish() ran earlier.
		eventing.dispatch(DestroyListener.class).beforeDestroy(this);
		super.onDestroy();
		finished = true;
		eventing.dispatch(DestroyListener.class).afterDestroy(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Ads.onStartActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Ads.onStopActivity(this);
	}

	@Override
	protected void onPause() {
		eventing.dispatch(PauseListener.class).beforePause(this);
		super.onPause();
		eventing.dispatch(PauseListener.class).afterPause(this);
	}

	@Override
	protected void onResume() {
		eventing.dispatch(ResumeListener.class).beforeResume(this);
		super.onResume();
		eventing.dispatch(ResumeListener.class).afterResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		eventing.dispatch(SaveStateListener.class).beforeSaveState(this, outState);
		super.onSaveInstanceState(outState);
		eventing.dispatch(SaveStateListener.class).afterSaveState(this, outState);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		eventing.dispatch(BooleanListener.class).onChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public void runWhenActive(Runnable runnable) {
		// CopyOptions.defaultRunnable is used as the unavailable branch.
		runWhenActive(runnable, CopyOptions.defaultRunnable);
	}

	@Override
	public void runWhenActive(Runnable whenActive, Runnable whenUnavailable) {
		// The current finished value is copied now; ActivityRunner does not read it again on the
		// UI thread.
		ActivityRunner.runWhenActive(this, finished, whenActive, whenUnavailable);
	}

	@Override
	public void finish() {
		// Set before the superclass call, so runWhenActive calls made from here on take the
		// unavailable branch.
		finished = true;
		super.finish();
	}

	@Override
	public Context getContext() {
		return this;
	}

	public UiHost getHost() {
		return this;
	}

	public static <TView extends View> TView findView(View parent, int id) {
		// The result type is inferred at the call site, so a wrong TView fails with
		// ClassCastException there.
		return parent.findViewById(id);
	}
	
	public void showToast(final String text) {
		// Posted to the UI thread so any thread may call it; the same Toast from getToast is
		// reused.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(getToast(), text);
			}
		});
	}
	
	/**
	 * Does nothing in this class; subclasses may override it.
	 */
	public void showNotice(String text) {
	}

	@Override
	public void startActivityWithCallback(Intent intent, int requestCode, ActivityResultListener listener) {
		resultLauncher.startForResult(intent, requestCode, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hub listeners receive every result first; the launcher then passes it to its pending
		// callback, if any, and clears it.
		eventing.dispatch(ActivityResultListener.class).onResult(requestCode, resultCode, data);
		resultLauncher.deliverResult(requestCode, resultCode, data);
	}

	public void runSafely(Runnable runnable) {
		BackgroundRunner.run(getClass(), runnable);
	}

	public void runInBackground(Runnable runnable) {
		// Same as runSafely: the work goes to BackgroundRunner.
		runSafely(runnable);
	}

	public void runOnUi(Runnable runnable) {
		runOnUiThread(runnable);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The key is consumed only when handleButton returns true; otherwise default back handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && handleButton(ActivityButton.BackButton)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Finishes when the button is not handled, and reports the home item as handled either
            // way.
            if (!handleButton(ActivityButton.ActionBarHomeButton)) {
                finish();
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}

	protected boolean handleButton(ActivityButton button) {
		// Handles nothing by default; subclasses return true to consume a button.
		return false;
	}
	
	private android.widget.Toast toast;
	
	/**
	 * Created on first use and reused for every later showToast.
	 */
	private Toast getToast() {
		if (toast == null) {
			toast = ToastUtils.createToast(this);
		}
		return toast;
	}

	public <T extends View> T findContentView() {
		// Looks up the platform content root through CommonUtils.
		return CommonUtils.findActivityView(this, android.R.id.content);
	}

	public void post(Runnable runnable) {
		handler.post(runnable);
	}
}
