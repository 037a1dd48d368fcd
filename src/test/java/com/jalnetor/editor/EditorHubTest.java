/*
 * Exercises the editor's undo history, its style spans and the smiley picker under Robolectric on
 * a plain Activity. EditorHub.create wraps a MyEditText with a history of the given capacity;
 * edits are recorded only after setEnabled(true) and are stepped back and forth through the
 * EditorController that getListener returns. Further tests check that overlapping bold spans cover
 * their combined range and that a picked smiley becomes an image span 32 pixels wide.
 */
package com.jalnetor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.GridView;

import com.jalnetor.R;
import com.jalnetor.editor.history.EditorController;
import com.jalnetor.editor.spans.SpanTypes;
import com.jalnetor.editor.spans.SpanUtils;
import com.jalnetor.logging.LibraryServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A library caller: a plain application that binds its own services (LibraryServices).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorHubTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void typedAndFormattedTextIsUndoneAndRedone() {
		MyEditText editText = new MyEditText(activity);
		// A capacity of 10 exceeds the edits made here, so nothing drops out of the history.
		EditorHub hub = EditorHub.create(editText, 10);
		hub.setEnabled(true);
		EditorController controller = hub.getListener();
		Editable text = editText.getText();

		text.append("The quick brown fox");
		// On "The quick brown fox", 4..9 is "quick"; replacing it with "slow" leaves " brown" at
		// 8..14, which the delete then removes.
		SpanUtils.applyStyle(text, 4, 9, (StyleSpan) SpanTypes.bold.create());
		text.replace(4, 9, "slow");
		text.delete(8, 14);
		assertEquals("The slow fox", text.toString());

		// the bold covers "slow" as it did, not the restored " brown"
		controller.undo();
		assertEquals("The slow brown fox", text.toString());
		assertTrue(SpanUtils.isRangeCovered(text, 4, 8, SpanTypes.bold));
		assertFalse(SpanUtils.isRangeCovered(text, 8, 14, SpanTypes.bold));

		// After the redo, "fox" at 8..12 is not bold, so the redone deletion does not drag the
		// bold onto the text that follows.
		controller.redo();
		assertEquals("The slow fox", text.toString());
		assertFalse(SpanUtils.isRangeCovered(text, 8, 12, SpanTypes.bold));
		controller.undo();
		controller.undo();
		assertEquals("The quick brown fox", text.toString());
		assertTrue(SpanUtils.isRangeCovered(text, 4, 9, SpanTypes.bold));
		// Three undos from the redone end reach the empty text, so the bold from applyStyle is not
		// a separate step: it returned together with "quick" on the previous undo.
		controller.undo();
		assertEquals("", text.toString());
		assertFalse(controller.canUndo());

		// A redo from the start restores only the append, so further steps remain to redo.
		controller.redo();
		assertEquals("The quick brown fox", text.toString());
		assertTrue(controller.canRedo());
	}

	@Test
	public void boldOverPartOfABoldWordCoversBoth() {
		Editable text = new MyEditText(activity).getText();
		text.append("The quick brown fox");
		SpanUtils.applyStyle(text, 4, 9, (StyleSpan) SpanTypes.bold.create());
		SpanUtils.applyStyle(text, 6, 15, (StyleSpan) SpanTypes.bold.create());
		assertTrue(SpanUtils.isRangeCovered(text, 4, 15, SpanTypes.bold));
	}

	@Test
	public void historyKeepsItsCapacityAndANewEditDropsRedo() {
		MyEditText editText = new MyEditText(activity);
		// Capacity 2: of the three recorded appends only " two" and " three" can be undone, so
		// three undos stop at "loaded one" and the third does nothing.
		EditorHub hub = EditorHub.create(editText, 2);
		EditorController controller = hub.getListener();
		Editable text = editText.getText();

		// not recorded while the hub is disabled
		text.append("loaded");
		assertFalse(controller.canUndo());

		hub.setEnabled(true);
		text.append(" one");
		text.append(" two");
		text.append(" three");
		controller.undo();
		controller.undo();
		controller.undo();
		assertEquals("loaded one", text.toString());

		controller.redo();
		assertEquals("loaded one two", text.toString());
		// A new edit after an undo empties the redo side, and the undo that follows removes "
		// four" only.
		text.append(" four");
		assertFalse(controller.canRedo());
		controller.undo();
		assertEquals("loaded one two", text.toString());
	}

	@Test
	public void pickedSmileIsInsertedAsImage() {
		LibraryServices.register();
		SmileDialog dialog = new SmileDialog(activity, new SmileGridAdapter(activity));
		dialog.show();
		assertNull(dialog.getSelectedItem());
		GridView grid = (GridView) dialog.findViewById(R.id.grid);
		assertEquals(38, grid.getAdapter().getCount());

		// The grid has no child views under Robolectric until populateItems, and getChildAt(2)
		// needs one to click.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// Clicking item 2 closes the dialog, makes its entry the selected item and marks index 2
		// in the first Google set's selection.
		assertFalse(dialog.isShowing());
		SmileEntry entry = (SmileEntry) dialog.getSelectedItem();
		assertEquals(R.drawable.google_1_03, entry.resId);
		assertTrue(SmileSets.googleSet1.selection.isSelected(2));

		MyEditText editText = new MyEditText(activity);
		editText.setText("ab");
		// The span is built from an android.resource URI of package and resource id; the space
		// inserted at 1 gives it one character between "a" and "b" to cover.
		ImageSpan span = SmileSpans.createSpan("android.resource://" + activity.getPackageName() + "/" + entry.resId);
		assertNotNull(span);
		Editable text = editText.getText();
		text.insert(1, " ");
		text.setSpan(span, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A width of 32 shows that the drawable's bounds were set when the span was created.
		assertEquals(32, span.getDrawable().getBounds().width());
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
	}
}
