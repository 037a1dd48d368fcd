/*
 * Relaunches the whole app from any code path: the context comes from the service locator, an
 * alarm is armed for the launcher activity, and then the process ends.
 */
package com.jalnetor.commons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.jalnetor.commons.ioc.ServiceLocator;
import com.jalnetor.commons.utils.LauncherUtils;

/**
 * Restarts the app: its launcher activity is scheduled a moment ahead, then the process ends.
 */
public class AppRestarter {

	public static void restart() {
		Context context = ServiceLocator.get(Context.class);
		Intent intent = LauncherUtils.getLauncherIntent(context);
		// NEW_TASK together with CLEAR_TASK makes the relaunched activity start a fresh task
		// instead of joining an old one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pending);
		// This must come after the alarm is set, since nothing after this line runs.
		Process.killProcess(Process.myPid());
	}
}
