/*
 * Passes activity results from the event hub to the screen's onActivityResult, which does nothing
 * unless a subclass overrides it.
 */
package com.elmelia.prefs.accountlist;

import android.content.Intent;

class ActivityResultListener implements com.jalnetor.activity.ActivityResultListener {
	final AbstractAccountListScreen outer;

	ActivityResultListener(AbstractAccountListScreen outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		outer.onActivityResult(requestCode, resultCode, data);
	}
}
