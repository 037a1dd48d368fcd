package com.jalnetor.about;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.jalnetor.R;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.SdkVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReleaseNotesActivityTest {

	@Before
	public void thisTestsApp() {
		// the app's context is kept in a static, which outlives the app of an earlier test
		CommonUtils.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void notesAreShownOncePerVersion() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		showNotes(caller);
		ReleaseNotesActivity notes = Robolectric
				.buildActivity(ReleaseNotesActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		assertNotNull(shadowOf((WebView) notes.findViewById(R.id.web_view)).getLastLoadData());

		// the same version again: nothing is shown
		showNotes(caller);
		// getNextStartedActivity removes what it returns, so null here means the second call
		// started nothing.
		assertNull(shadowOf(caller).getNextStartedActivity());

		SdkVersion current = SdkVersion.getInstance();
		// A higher version code counts as a new version. SdkVersion is shared static state, so it
		// is restored in finally.
		SdkVersion.setVersion(current.versionName + ".1", current.versionCode + 1);
		try {
			showNotes(caller);
			assertNotNull(shadowOf(caller).getNextStartedActivity());
		} finally {
			SdkVersion.setVersion(current.versionName, current.versionCode);
		}
	}

	/** What the library asks of its caller: the notes once per version. */
	private static void showNotes(Activity caller) {
		// any raw HTML resource serves as the notes
		if (!ReleaseVersionPrefs.isReleaseShown())
			ReleaseNotesActivity.start(caller, R.raw.eula);
	}
}
