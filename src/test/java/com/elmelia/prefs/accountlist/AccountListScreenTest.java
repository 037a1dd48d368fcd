/*
 * Checks under Robolectric that an account-list settings screen opens one checkbox row per account
 * for a single setting, saves only the account whose row was clicked, writes its restart flag into
 * the activity's saved state, and refreshes on resume when it must restart. Screen supplies two
 * fixed accounts and map-backed preferences, counting refreshes and collecting saved maps. The
 * test binds a "Wi-Fi only" item to each map's "wifiOnly" key through a reader, a writer and a
 * formatter, then drives the clicks and the activity lifecycle in that order.
 */
package com.elmelia.prefs.accountlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.CommonsR;
import com.jalnetor.logging.LibraryServices;
import com.elmelia.preferences.PreferenceItem;
import com.elmelia.preferences.PreferenceItemList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountListScreenTest {
	public static class SettingsActivity extends MyActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme is set before super.onCreate so that it is in place when the AppCompat
			// activity builds its views.
			setTheme(R.style.Theme_AppCompat_Light);
			super.onCreate(savedInstanceState);
		}
	}

	/**
	 * A minimal concrete screen: preferences are plain maps and accounts are strings, and the two
	 * hooks the test inspects record their calls in saved and refreshes.
	 */
	static class Screen extends AbstractAccountListScreen<Map<String, Object>, Map<String, Object>, String> {
		final List<Map<String, Object>> saved = new ArrayList<Map<String, Object>>();
		int refreshes;

		@Override protected Map<String, Object> createPreferences() { return new HashMap<String, Object>(); }
		/**
		 * With two accounts the opened list holds a title row plus two checkboxes, three items in
		 * all, and "bob@dropbox" sits at position 2.
		 */
		@Override protected List<String> getAccounts() { return Arrays.asList("alice@box", "bob@dropbox"); }
		@Override protected Drawable getAccountIcon(String account) { return null; }
		@Override protected String getAccountLabel(String account) { return account; }
		@Override protected String getDefaultLabel() { return "All accounts"; }
		@Override protected void refresh() { refreshes++; }
		@Override protected void reload() {}
		@Override protected void saveAccount(Map<String, Object> prefs) { saved.add(prefs); }
		@Override protected void savePreferences(Map<String, Object> prefs) {}

		@Override
		protected Map<String, Object> createAccountPreferences(String account) {
			Map<String, Object> prefs = new HashMap<String, Object>();
			prefs.put("account", account);
			prefs.put("wifiOnly", false);
			return prefs;
		}
	}

	@Test
	public void aSettingOfSeveralAccountsOpensOneCheckboxPerAccountAndSavesTheOneChanged() {
		// setup() runs create, start and resume, so the activity is already resumed when the later
		// pause().resume() is driven.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity activity = controller.get();
		LibraryServices.register();
		ListView list = new ListView(activity);
		activity.setContentView(list);

		Screen screen = new Screen();
		// With null state the screen starts fresh, with no restored restart flag.
		screen.onCreate(activity, null, list);
		PreferenceItem wifi = new PreferenceItemList(activity).addCheckBox("Wi-Fi only");
		PreferenceBinding<Map<String, Object>, Map<String, Object>, String> binding = new PreferenceBinding<Map<String, Object>, Map<String, Object>, String>();
		binding.accountReader = new AccountReader<Map<String, Object>>() {
			@Override
			public Object getValue(Map<String, Object> prefs) {
				return prefs.get("wifiOnly");
			}
		};
		binding.accountWriter = new AccountWriter<Map<String, Object>>() {
			@Override
			public void setValue(Map<String, Object> prefs, Object value) {
				prefs.put("wifiOnly", value);
			}
		};
		binding.formatter = new ValueFormatter() {
			@Override
			public String format(Object value) {
				return Boolean.TRUE.equals(value) ? "on" : "off";
			}
		};
		screen.fillAccountPreference(wifi, binding);
		// Clicking the bound item opens the per-account list; idling the main looper runs the
		// posted work so that the adapter is filled before it is counted.
		wifi.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the title row, then one checkbox per account
		assertEquals(3, list.getAdapter().getCount());

		View bob = list.getChildAt(2);
		((View) bob.findViewById(CommonsR.id.checkbox).getParent()).performClick();
		// Exactly one map is saved: bob's row is saved and alice's preferences are left untouched.
		assertEquals(1, screen.saved.size());
		assertEquals("bob@dropbox", screen.saved.get(0).get("account"));
		assertEquals(true, screen.saved.get(0).get("wifiOnly"));

		// the screen keeps its restart flag through the activity's saved state
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		assertTrue(state.containsKey("ShouldRestartApplication"));

		// back from another screen, a screen that must restart refreshes
		screen.shouldRestart = true;
		// With shouldRestart set, one pause and resume must call refresh exactly once.
		controller.pause().resume();
		assertEquals(1, screen.refreshes);
	}
}
