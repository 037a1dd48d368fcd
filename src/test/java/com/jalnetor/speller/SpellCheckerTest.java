package com.jalnetor.speller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.cloudsync.activity.AppStart;
import com.jalnetor.stubs.speller.SpellerServer;
import com.jalnetor.logging.LibraryServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

// A library caller: a plain application that binds its own services (LibraryServices).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpellCheckerTest {
	/**
	 * A new server for each test instance; tearDown stops it.
	 */
	private SpellerServer server = new SpellerServer();
	private MyActivity activity;
	private EditText editText;
	private ProgressBar progressBar;

	@Before
	public void setUp() throws Exception {
		// Needed because the @Config application is plain Application, which does not register
		// these services itself.
		LibraryServices.register();
		SpellerSettings settings = SpellerSettings.getInstance();
		settings.server = server.start();
		// Clears any language a previous test saved, such as the "xx" of the refusal test.
		settings.language = null;
		settings.save();
		activity = Robolectric.buildActivity(MyActivity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		editText = new EditText(activity);
		progressBar = new ProgressBar(activity);
		layout.addView(editText);
		layout.addView(progressBar);
		// The two views become the activity's content, so the EditText is attached and gets a
		// Layout for the tap below.
		activity.setContentView(layout);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void misspeltWordGetsSuggestionsAndOneIsApplied() throws Exception {
		editText.setText("Helo world");
		SuggestionPopup popup = SpellCheckerUtils.create(activity, editText, progressBar);
		popup.recheck();
		SuggestionSpan[] spans = waitForSpans(editText.getText());

		assertEquals(1, spans.length);
		Editable text = editText.getText();
		// "Helo" covers characters 0 to 3, so the span runs from 0 to end 4, exclusive.
		assertEquals(0, text.getSpanStart(spans[0]));
		assertEquals(4, text.getSpanEnd(spans[0]));
		assertTrue(Arrays.asList(spans[0].getSuggestion().suggestions).contains("Hello"));

		// a tap on the marked word
		Layout layout = editText.getLayout();
		// Layout coordinates exclude padding, so the padding is added; character offset 2 lies
		// inside "Helo".
		float x = editText.getTotalPaddingLeft() + layout.getPrimaryHorizontal(2);
		float y = editText.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point form a tap on the marked word.
		editText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		editText.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click work that was posted to the main looper, so the popup has opened by the
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.popupWindow.isShowing());
		ListView list = (ListView) popup.popupWindow.getContentView().findViewById(R.id.list);
		// The list position is taken to match the suggestion's index; it is passed as both
		// position and id.
		int position = Arrays.asList(spans[0].getSuggestion().suggestions).indexOf("Hello");
		list.performItemClick(null, position, position);

		assertEquals("Hello world", text.toString());
		// Applying a suggestion also removes its span.
		assertEquals(0, text.getSpans(0, text.length(), SuggestionSpan.class).length);
	}

	@Test
	public void refusedCheckShowsCantSpellCheck() throws Exception {
		SpellCheckerUtils.saveLanguage2("xx");
		editText.setText("Helo");
		SpellCheckerUtils.create(activity, editText, progressBar).recheck();
		AppStart.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The full message is the failure text, so a wrong dialog shows what it said.
		assertTrue(message, message.startsWith(activity.getString(R.string.cant_spell_check)));
		assertEquals(View.GONE, progressBar.getVisibility());
		// A refused check marks no words.
		assertEquals(0, editText.getText().getSpans(0, 4, SuggestionSpan.class).length);
	}

	/**
	 * Waits until at least one span exists, then queries again, so the caller gets every span
	 * present at that moment.
	 */
	private SuggestionSpan[] waitForSpans(final Editable text) throws Exception {
		AppStart.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.getSpans(0, text.length(), SuggestionSpan.class).length > 0;
			}
		});
		return text.getSpans(0, text.length(), SuggestionSpan.class);
	}
}
