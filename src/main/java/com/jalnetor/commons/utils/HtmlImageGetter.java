package com.jalnetor.commons.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jalnetor.editor.SmileSpans;
import com.jalnetor.pub.commons.utils.StringUtils;

class HtmlImageGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
		if (source == null) {
			return null;
		}

		if (StringUtils.startsWith(source, "internal://")) {
			return SmileSpans.loadDrawable(CommonUtils.toAppFileUri(source));
		}

		if (StringUtils.startsWith(source, "android.resource://", "content://", "file://")) {
			return SmileSpans.loadDrawable(source);
		}

		return null;
	}
}
