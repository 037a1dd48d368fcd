package com.jalnetor.speller;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.jalnetor.R;
import com.jalnetor.activity.MyActivity;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.text.SpanUtils;
import com.jalnetor.commons.threading.BackgroundRunner;
import com.jalnetor.commons.utils.MessageUtils;
import com.jalnetor.commons.utils.ToastUtils;
import com.jalnetor.editor.utils.ExceptionUtils;
import com.elmelia.StringResolver;

import java.util.List;

public class SpellCheckController {

	MyActivity activity;
	
	private EditText editText;
	private ProgressBar progressBar;

	public SpellCheckController(MyActivity activity, EditText editText, ProgressBar progressBar) {
		super();
		this.activity = activity;
		this.editText = editText;
		this.progressBar = progressBar;
	}

	/**
	 * Clears old suggestion spans, then checks a snapshot of the text in the background and marks
	 * results on the UI thread.
	 */
	public void runSpellCheck() {
		Editable text = editText.getText();
		SuggestionSpan[] spans = text.getSpans(0, text.length(), SuggestionSpan.class);
		for (SuggestionSpan span : spans)
			text.removeSpan(span);

		// The text is copied before the background work starts, so offsets refer to this snapshot
		// and not to later edits.
		final String textToCheck = text.toString();
		final String language = getCurrentLanguage();
		showProgress();
		BackgroundRunner.execute(getClass(), new Runnable() {
			@Override
			public void run() {
				try {
					final List<Suggestion> results = checkSpelling(activity, textToCheck, language);
					// Results are delivered only while the activity is active, so views are not
					// touched after it has gone away.
					activity.runWhenActive(new Runnable() {
						@Override
						public void run() {
							showSuggestions(results);
						}
					});
				} catch (final Exception e) {
					activity.runWhenActive(new Runnable() {
						@Override
						public void run() {
							showError(e);
						}
					});
				}
			}
		});
	}

	/**
	 * Overridable hook; the context is unused here.
	 */
	protected List<Suggestion> checkSpelling(Context context, String text, String language) throws Exception {
		List<Suggestion> list = SpellCheckService.check(text, language);
		return list;
	}

	private void showError(Exception e) {
		Track.it(e);
		hideProgress();

		String s = getCantSpellCheckText();
		String messageInfo = ExceptionUtils.getMessage(e);
		String message = String.format("%s %s", s, messageInfo);

		showToast(activity, message);
	}

	private String getCantSpellCheckText() {
		return getStringResource(R.string.cant_spell_check);
	}

	private String getStringResource(int res) {
		return ServiceLocator.get(StringResolver.class).getString2(res);
	}

	private void showToast(MyActivity context, String message) {
		MessageUtils.show(context, message);
	}

	private void showSuggestions(List<Suggestion> suggestions) {
		hideProgress();

		// An empty result shows a success toast; the loop below then adds no spans.
		if (suggestions.size() == 0)
			ToastUtils.show(getStringResource(R.string.success));

		Editable text = editText.getText();
		int length = text.length();
		for (Suggestion s : suggestions) {
			SuggestionSpan suggestionSpan = new SuggestionSpan(s);

			int start = s.offset;
			int end = s.offset + s.length;

			// Stops at the first suggestion beyond the current text, which can happen if the text
			// got shorter during the check; later ones are skipped too.
			if (end > length)
				break;

			SpanUtils.setSpan(text, suggestionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		editText.requestFocus();
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	private String getCurrentLanguage() {
		return SpellerSettings.getInstance().language;
	}

}
