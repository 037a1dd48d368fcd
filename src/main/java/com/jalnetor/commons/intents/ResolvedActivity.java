/*
 * Four public final fields, set once by the constructor and never checked for null, pair a
 * ResolveInfo with its label, an extra text and the intent.
 */
package com.jalnetor.commons.intents;

import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * An activity that an intent resolves to, with its label.
 */
public class ResolvedActivity {
	public final ResolveInfo resolveInfo;
	public final CharSequence label;
	public final CharSequence extra;
	public final Intent intent;

	public ResolvedActivity(ResolveInfo resolveInfo, CharSequence label, CharSequence extra, Intent intent) {
		this.resolveInfo = resolveInfo;
		this.label = label;
		this.extra = extra;
		this.intent = intent;
	}
}
