package com.jalnetor.html;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

/**
 * HTML to styled text and back, over android.text.Html.
 */
public class HtmlConverter {

	/**
	 * Always a SpannableStringBuilder, so callers may edit the result. The view is where the text
	 * will be shown.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, TextView textView) {
		// The flag-less form of fromHtml, kept for older API levels.
		Spanned spanned = Html.fromHtml(html, imageGetter, tagHandler);
		// Html.fromHtml may return another Spanned type, so that is copied into an editable
		// builder.
		return spanned instanceof SpannableStringBuilder ? spanned : new SpannableStringBuilder(spanned);
	}

	@SuppressWarnings("deprecation")
	public static String toHtml(HtmlOptions options, Spanned text) {
		return Html.toHtml(text);
	}
}
