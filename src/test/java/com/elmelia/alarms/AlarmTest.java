package com.elmelia.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.jalnetor.logging.LibraryServices;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmTest {
	@Test
	public void alarmSetFiresItsSchedulerThroughTheReceiverAndReleasesTheWakeLock() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LibraryServices.register();

		final CountDownLatch fired = new CountDownLatch(1);
		final int[] otherFired = { 0 };
		TimerOrAlarmScheduler scheduler = new TimerOrAlarmScheduler(7) {
			@Override
			protected void onTimerFired() {
			}

			@Override
			protected void onAlarmFired() {
				fired.countDown();
			}
		};
		new AlarmScheduler(8) {
			@Override
			protected void onAlarm() {
				otherFired[0]++;
			}
		};

		scheduler.schedule(ScheduleKind.Alarm, 5);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(SystemClock.elapsedRealtime() + 5 * 60000L, alarm.triggerAtTime);

		// the manifest's receiver gets the broadcast
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fired.await(5, TimeUnit.SECONDS));
		assertEquals(0, otherFired[0]);
		Thread.sleep(100);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// "never" cancels what was pending and sets nothing
		scheduler.schedule(ScheduleKind.Alarm, 5);
		scheduler.schedule(ScheduleKind.Alarm, Integer.MAX_VALUE);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
