/*
 * Interface through which an implementer receives an Activity to attach to.
 */
package com.jalnetor.about;

import android.app.Activity;

public interface ActivityCallback {

	void onAttach(Activity activity);

}
