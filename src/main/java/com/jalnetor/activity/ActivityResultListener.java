/*
 * Callback that receives an activity result's request code, result code and returned intent.
 */
package com.jalnetor.activity;

import android.content.Intent;

public interface ActivityResultListener {
	void onResult(int requestCode, int resultCode, Intent data);
}
