/*
 * Checks the first start of the app. StartActivity finishes at once and starts EulaActivity, which
 * shows the agreement text in a WebView. Accepting records acceptance for version 1 only and
 * starts StartActivity again, which then stays open. Declining finishes without starting anything
 * and leaves version 1 not accepted.
 */
package com.jalnetor.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalnetor.R;
import com.jalnetor.cloudsync.activity.StartActivity;
import com.jalnetor.commons.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EulaActivityTest {

	@Before
	public void thisTestsApp() {
		// the app's context is kept in a static, which outlives the app of an earlier test
		CommonUtils.setContext(RuntimeEnvironment.getApplication());
	}

	private EulaActivity firstStart() {
		assertFalse(VersionChecker.isAccepted(1));
		// Only create() is needed, because StartActivity already finishes during onCreate.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
		assertTrue(start.isFinishing());
		// The intent that StartActivity started is passed to a new EulaActivity, as the system
		// would deliver it.
		Intent shown = shadowOf(start).getNextStartedActivity();
		EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, shown).setup().get();
		WebView text = (WebView) eula.findViewById(R.id.eula);
		assertTrue(shadowOf(text).getLastLoadData().data.contains("End User License Agreement"));
		return eula;
	}

	@Test
	public void acceptedAgreementStartsTheAppAgain() {
		EulaActivity eula = firstStart();
		eula.findViewById(R.id.accept).performClick();

		assertTrue(eula.isFinishing());
		assertTrue(VersionChecker.isAccepted(1));
		// Acceptance is stored per version number, so version 2 still counts as not accepted.
		assertFalse(VersionChecker.isAccepted(2));
		Intent again = shadowOf(eula).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), again.getComponent().getClassName());
		// With version 1 accepted, the same launch no longer finishes.
		assertFalse(Robolectric.buildActivity(StartActivity.class, again).create().get().isFinishing());
	}

	@Test
	public void declinedAgreementClosesTheApp() {
		EulaActivity eula = firstStart();
		eula.findViewById(R.id.decline).performClick();

		assertTrue(eula.isFinishing());
		assertFalse(VersionChecker.isAccepted(1));
		assertNull(shadowOf(eula).getNextStartedActivity());
	}
}
