/*
 * Drives a PreferenceListController over a real ListView in a Robolectric activity. The root list
 * shows Sync and About. Clicking Sync opens its section, which holds the Wi-Fi checkbox, and sets
 * the title. A click toggles the checkbox and reports the change, and hiding the item empties the
 * section. goBack returns to the root until there is nowhere left to go back to.
 */
package com.elmelia.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.jalnetor.commons.CommonsR;
import com.jalnetor.logging.LibraryServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceListControllerTest {
	@Test
	public void sectionOpensCheckboxTogglesHiddenItemLeavesAndBackReturns() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LibraryServices.register();
		// This title is what goBack has to restore.
		activity.setTitle("Settings");
		ListView list = new ListView(activity);
		activity.setContentView(list);

		PreferenceListController controller = new PreferenceListController();
		controller.attach(activity, list);
		PreferenceItemList items = new PreferenceItemList(activity);
		items.addItem("Sync");
		PreferenceItem wifi = items.addCheckBox("Wi-Fi only");
		wifi.setChecked(false);
		final List<Object> changes = new ArrayList<Object>();
		wifi.setOnChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				changes.add(newValue);
				return true;
			}
		});
		items.addItem("About");
		controller.setRootItems(items.getItems());
		settle();
		// Two root entries: the checkbox belongs to the Sync section, not to the root.
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		settle();
		assertEquals("Sync", activity.getTitle().toString());
		assertEquals(1, list.getAdapter().getCount());

		View checkBox = list.getChildAt(0).findViewById(CommonsR.id.checkbox);
		((View) checkBox.getParent()).performClick();
		assertTrue(wifi.isChecked());
		assertEquals("on", wifi.getSummary());
		assertEquals(true, changes.get(0));

		// Hiding the only item in the section leaves the adapter empty.
		wifi.hide();
		settle();
		assertEquals(0, list.getAdapter().getCount());

		assertTrue(controller.goBack());
		settle();
		assertEquals("Settings", activity.getTitle().toString());
		assertEquals(2, list.getAdapter().getCount());
		// At the root there is nothing to go back to, so goBack returns false.
		assertFalse(controller.goBack());
	}

	/**
	 * Runs every task queued on the main looper; the test reads adapter counts and titles only
	 * after this has run.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
