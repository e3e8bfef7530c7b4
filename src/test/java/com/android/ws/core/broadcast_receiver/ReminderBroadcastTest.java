/*
 * Sends the reminder broadcast straight to its receiver and checks that exactly one notification
 * titled "Upload Attendance Photo" appears. Whether the receiver schedules itself again depends on
 * the wall-clock hour when the test runs. In hour 14 the next alarm must target the same receiver
 * at least 20 minutes ahead. In any other hour no alarm may be scheduled.
 */
package com.android.ws.core.broadcast_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.android.ws.TestApp;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The photo reminder that the attendance upload sets for 14:00 shows itself and repeats every 20 minutes within that hour. */
@RunWith(RobolectricTestRunner.class)
public class ReminderBroadcastTest {

	@Test
	public void reminderShowsTheNotificationAndRepeatsOnlyDuringHourFourteen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Taken before the broadcast, so the lower bound on the next trigger time holds whatever
		// delay the broadcast adds.
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(app, ReminderBroadcast.class));
		TestApp.idle(0.5);

		List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Upload Attendance Photo", shadowOf(shown.get(0)).getContentTitle().toString());
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 14) {
			ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
			assertEquals(ReminderBroadcast.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
			// 20 * 60000 ms is 1,200,000 ms, that is 20 minutes.
			assertTrue(next.triggerAtTime >= now + 20 * 60000);
		} else {
			assertEquals(0, alarms.getScheduledAlarms().size());
		}
	}
}
