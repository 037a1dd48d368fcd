/*
 * Base activity that traces its callbacks. Every override here except the two onCreateView
 * variants writes one line to the Track channel "Activity". It then delegates to ActionBarActivity
 * with the same arguments and returns whatever the superclass returns. All lines go through log,
 * which adds the concrete class name and the instance hash in hex, so several live instances can
 * be told apart. Callbacks that receive an Intent also pass it to logIntent, which adds a
 * follow-up line with the key names of its extras. Most callbacks log before calling super;
 * onCreateDescription logs after, because it reports the superclass's result.
 */
package com.elmelia.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.elmelia.cursor.CursorUtils;

public class DiagnosticActivity extends ActionBarActivity {

	protected String indent = "";
	protected static final String INDENT = "  ";

	/**
	 * Logs at construction, before onCreate and before the activity is attached to a context. This
	 * works because log needs only getClass, hashCode and static Track calls.
	 */
	public DiagnosticActivity() {
		log("ctor");
	}

	protected void increaseIndent() {
		indent = CursorUtils.joinValues(indent, INDENT);
	}

	protected void decreaseIndent() {
		indent = CursorUtils.join(indent, INDENT);
	}

	/**
	 * Returns before any formatting when the "Activity" channel is disabled. Otherwise the message
	 * is formatted here and passed to Track.me as an argument of the pattern "[%s (%s)] %s", not
	 * as part of the pattern, so a % inside the message or inside an intent's toString cannot
	 * break the outer format. For example, a subclass HomeActivity logging onResume yields a line
	 * tagged with "HomeActivity" and its hash in hex.
	 */
	private void log(String format, Object... args) {
		if (!Track.isDisabled("Activity")) {
			String s1 = String.format(format, args);
			Track.me("Activity", "[%s (%s)] %s", getClass().getSimpleName(), Integer.toHexString(hashCode()), s1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logged before super.onCreate, so this line comes ahead of anything logged while the
		// superclass creates the activity.
		log("onCreate(savedInstanceState = %s)", savedInstanceState);
		// Lines starting with " \->" are details belonging to the callback line just above them.
		log(" \\-> getIntent() = %s", getIntent());
		logIntent(getIntent());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		log("onActionModeFinished(mode = %s)", mode);
		super.onActionModeFinished(mode);
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		log("onActionModeStarted(mode = %s)", mode);
		super.onActionModeStarted(mode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult(requestCode = %s, resultCode = %s, data = %s)", requestCode, resultCode, data);
		// Reading extras can throw when the result bundle has to be unparcelled. The catch sends
		// that to Track.it, so super.onActivityResult still runs and the result is still
		// delivered.
		try {
			logIntent(data);
		} catch (Exception e) {
			Track.it(e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		log("onApplyThemeResource(theme, resid = %s, first = %s)", resid, first);
		super.onApplyThemeResource(theme, resid, first);
	}

	@Override
	public void onAttachedToWindow() {
		log("onAttachedToWindow");
		super.onAttachedToWindow();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		log("onAttachFragment");
		super.onAttachFragment(fragment);
	}

	@Override
	public void onBackPressed() {
		log("onBackPressed");
		super.onBackPressed();
	}

	@Override
	protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
		log("onChildTitleChanged(childActivity, title = %s)", title);
		super.onChildTitleChanged(childActivity, title);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		log("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		log("addContentView(view = %s, params)", view);
		super.addContentView(view, params);
	}

	/**
	 * Both onCreateView overrides only delegate and write no log line; the layout inflater calls
	 * them once per inflated view tag.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onDestroy() {
		log("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		log("onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	@Override
	public View onCreatePanelView(int featureId) {
		log("onCreatePanelView(featureId = %s)", formatFeatureId(featureId));
		return super.onCreatePanelView(featureId);
	}

	@Override
	public void onLowMemory() {
		log("onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		log("onPanelClosed(featureId = %s, menu = %s)", formatFeatureId(featureId), menu);
		super.onPanelClosed(featureId, menu);
	}

	@Override
	protected void onPause() {
		log("onPause");
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		log("onPostCreate(savedInstanceState = %s)", savedInstanceState);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		log("onPostResume");
		super.onPostResume();
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		log("onPreparePanel(featureId = %s, view = %s, menu = %s)", formatFeatureId(featureId), view, menu);
		return super.onPreparePanel(featureId, view, menu);
	}

	@Override
	protected void onRestart() {
		log("onRestart");
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		log("onRestoreInstanceState(savedInstanceState = %s)", savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		log("onResume");
		super.onResume();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		log("onRetainCustomNonConfigurationInstance");
		return super.onRetainCustomNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		log("onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onSearchRequested() {
		log("onSearchRequested");
		return super.onSearchRequested();
	}

	@Override
	protected void onStart() {
		log("onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		log("onStop");
		super.onStop();
	}

	@Override
	public void onUserInteraction() {
		log("onUserInteraction");
		super.onUserInteraction();
	}

	@Override
	protected void onUserLeaveHint() {
		log("onUserLeaveHint");
		super.onUserLeaveHint();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		log("onWindowAttributesChanged(params)");
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		log("onWindowFocusChanged(hasFocus = %s)", hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
		log("onWindowStartingActionMode");
		return super.onWindowStartingActionMode(callback);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		log("onNewIntent(intent = %s)", intent);
		logIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public CharSequence onCreateDescription() {
		// The superclass is asked first so that the description it produced can be logged, then
		// returned unchanged.
		CharSequence description = super.onCreateDescription();
		log("onCreateDescription() = %s", description);
		return description;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		log("onCreateContextMenu");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		log("onCreateOptionsMenu()");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		log("onCreatePanelMenu(featureId = %s, menu)", formatFeatureId(featureId));
		return super.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public void onTrimMemory(int level) {
		log("onTrimMemory(level = %s)", level);
		super.onTrimMemory(level);
	}

	@Override
	public boolean onNavigateUp() {
		log("onNavigateUp()");
		return super.onNavigateUp();
	}

	@Override
	public boolean onNavigateUpFromChild(Activity child) {
		log("onNavigateUpFromChild(child = %s)", child);
		return super.onNavigateUpFromChild(child);
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Logged before super.setIntent, so while these lines are written getIntent still returns
		// the previous intent.
		log("setIntent(newIntent = %s)", newIntent);
		logIntent(newIntent);
		super.setIntent(newIntent);
	}

	/**
	 * A null intent gets its own line; otherwise only the extras are examined, since every caller
	 * has already logged the intent itself through its toString.
	 */
	private void logIntent(Intent intent) {
		if (intent == null) {
			log(" \\-> intent = null");
		} else {
			logExtras(intent.getExtras());
		}
	}

	/**
	 * Only key names are joined with ", " and values are never read. For example, extras holding
	 * id=5 and mode=edit log as "extras.keys: id, mode", in whatever order keySet yields; an empty
	 * bundle logs an empty key list.
	 */
	private void logExtras(Bundle extras) {
		if (extras == null) {
			log(" \\-> extras = null");
		} else {
			log(" \\-> extras.keys: %s", StringUtils.join(extras.keySet(), ", "));
		}
	}

	/**
	 * Puts "0x" in front of CommonUtils' hex form of the id, so the panel and menu callbacks show
	 * feature ids in hex.
	 */
	private String formatFeatureId(int featureId) {
		return "0x" + CommonUtils.toHexString(featureId);
	}

}
