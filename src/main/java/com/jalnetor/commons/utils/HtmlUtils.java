/*
 * Converts between HTML and Android styled text through HtmlConverter. htmlToSpannable also
 * rewrites the result: each image becomes placeholder text and non-breaking spaces become plain
 * spaces. toPlainText builds on it by creating a throwaway TextView from the application context.
 * Every public method returns null for null input.
 */
package com.jalnetor.commons.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetor.commons.spans.SpanInfo;
import com.jalnetor.commons.spans.SpanUtils;
import com.jalnetor.html.HtmlConverter;
import com.jalnetor.html.HtmlOptions;

public class HtmlUtils {

	public static Spannable htmlToSpannable(String html, TextView textView) {
		if (html == null) {
			return null;
		}
		Spanned spanned = HtmlConverter.fromHtml(html, createImageGetter(), null, textView);
		// Reuses the converter's builder when it already is one, so the replacements below edit it
		// in place rather than a copy.
		SpannableStringBuilder ssb = spanned instanceof SpannableStringBuilder ? (SpannableStringBuilder) spanned : new SpannableStringBuilder(spanned);

		// Replace image spans with {{image}} placeholders
		for (ImageSpan span : ssb.getSpans(0, spanned.length(), ImageSpan.class)) {
			ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), String.format("{{image}}%s{{/image}}", span.getSource()));
		}

		restoreResourceImages(ssb);

		// Replace non-breaking spaces with regular spaces
		for (int i = CommonUtils.indexOfChar(ssb, '\u00A0'); i != -1; i = CommonUtils.indexOfCharFrom(ssb, '\u00A0', i)) {
			ssb.replace(i, i + 1, " ");
		}

		return ssb;
	}

	public static Html.ImageGetter createImageGetter() {
		return new HtmlImageGetter();
	}

	private static void restoreResourceImages(Spanned spanned) {
		ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		if (spans.length == 0) {
			return;
		}

		SpannableStringBuilder sb = new SpannableStringBuilder(spanned);

		// Each span whose source is an android.resource URI is replaced by an ImageSpan with the
		// same drawable and source, aligned to the baseline. It keeps the original start, end and
		// flags taken from SpanInfo.
		for (ImageSpan span : spans) {
			if (span.getSource().startsWith("android.resource://")) {
				SpanInfo er = SpanUtils.getSpanInfo(sb, span);
				sb.removeSpan(span);

				Drawable drawable = span.getDrawable();
				String source = span.getSource();
				int align = ImageSpan.ALIGN_BASELINE;
				SpanUtils.setSpan(sb, new ImageSpan(drawable, source, align), er.start, er.end, er.flags);
			}
		}
	}

	/**
	 * The TextView only supplies context to the conversion. The text comes from htmlToSpannable,
	 * so images appear as {{image}} placeholders.
	 */
	public static String toPlainText(String html) {
		if (html == null) {
			return null;
		}
		TextView textView = createTextView();
		Spannable spannable = htmlToSpannable(html, textView);
		String plainText = SpanUtils.toText(spannable);
		return plainText;
	}

	public static TextView createTextView() {
		Context context = CommonUtils.getContext();
		TextView textView = new TextView(context);
		return textView;
	}

	/**
	 * The EditText travels to the converter inside HtmlOptions rather than as a separate argument.
	 */
	public static String toHtml(Spanned spanned, EditText textView) {
		if (spanned == null) {
			return null;
		}

		HtmlOptions options = new HtmlOptions();
		options.editText = textView;
		return HtmlConverter.toHtml(options, spanned);
	}

	/**
	 * A null-guarded pass-through that lets the caller choose the image getter and tag handler. It
	 * skips the placeholder and space rewriting done by htmlToSpannable.
	 */
	public static Spanned toSpanned(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, TextView textView) {
		if (html == null) {
			return null;
		}
		Spanned spanned = HtmlConverter.fromHtml(html, imageGetter, tagHandler, textView);
		return spanned;
	}
}
