package com.jalnetor.html;

import android.widget.EditText;

/**
 * Options of HtmlConverter.toHtml: the editor the text comes from.
 */
public class HtmlOptions {
	public EditText editText;
}
