/*
 * Robolectric tests that drive the app's background receivers and alarms against the local
 * database and the server reached through TestApp.server(). A login runs before each test. Each
 * test then seeds rows through DBController or TestApp helpers, sends a broadcast or fires an
 * alarm recorded by the AlarmManager shadow, and calls TestApp.idle before checking tables, files
 * under external storage, notifications, toasts, alarms and the rows the server stored. The rows
 * and demands helpers turn table contents into strings, so a state can be compared before a backup
 * and after its restore.
 */
package global.buss.logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;

import android.widget.TextView;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.TestApp;
import com.android.ws.UploadTestData;
import com.android.ws.core.broadcast_receiver.ReminderBroadcast;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.WorkDemandMaster;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/** The alarms, receivers and background tasks, after a login through the app's own screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTasksTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DBController db = new DBController(app);
	/**
	 * The shadow records every alarm the app schedules, so tests can peek at it, take it off or
	 * fire it by hand.
	 */
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	@Before
	public void login() throws Exception {
		// Runs before every test, so each one starts with this user logged in.
		TestApp.login("0601001001GG", "Gg@12345");
	}

	@Test
	public void transactionBackupIsImportedBackByTheImportScreen() throws Exception {
		TestApp.saveDemand("CH-01-001-001-001/2", "1");
		TestApp.saveDemand("CH-01-001-001-003/4", "1");
		UploadTestData.measurementBook();
		UploadTestData.measurementBook();
		// Both tables are captured before the backup, to be compared with what the import brings
		// back.
		String saved = demands();
		String books = rows("NregaMeasurementBookBulkMaster");
		// An explicit broadcast to AlarmBroadcast, which the test expects to write the transaction
		// backup file under BackUpDB/TransBackup on external storage.
		app.sendBroadcast(new Intent(app, AlarmBroadcast.class));
		TestApp.idle(3);
		File backup = new File(Environment.getExternalStorageDirectory(), "BackUpDB/TransBackup/TransactionBackup.txt");
		assertTrue(backup.length() > 0);

		// Both tables are emptied first, so equal snapshots afterwards can only come from the
		// import.
		db.deleteTableFromDataBase("NregaWorkDemandMaster");
		db.deleteTableFromDataBase("NregaMeasurementBookBulkMaster");
		// The import screen gets the backup's path through the filepath extra and is expected to
		// restore both tables and show the success text.
		DataBaseBackup screen = Robolectric.buildActivity(DataBaseBackup.class, new Intent().putExtra("filepath", backup.getPath())).setup().get();
		TestApp.idle(1);
		assertEquals(saved, demands());
		assertEquals(books, rows("NregaMeasurementBookBulkMaster"));
		assertEquals(app.getString(R.string.importsuccess), ((TextView) screen.findViewById(R.id.importDbTextViewid)).getText().toString());
	}

	@Test
	public void minuteAlarmFromHomePurgesUploadedAttendanceBacksUpAndRearms() throws Exception {
		// The window for the trigger time runs from one minute after this moment to one minute
		// after setup ends: if before is 1000 and setup ends at 1300, the trigger must lie in
		// 61000 to 61300.
		long before = System.currentTimeMillis();
		Robolectric.buildActivity(NregaHomePage.class).setup();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// Three rows of today's attendance, only the first marked uploaded; afterwards two
		// non-uploaded rows and no uploaded row must remain, so the alarm removes exactly the
		// uploaded one.
		saveAttendance(false, true, false, false);

		alarms.fireAlarm(alarm);
		TestApp.idle(1);
		assertEquals(2, TestApp.count("nregaMusterRollAttendanceMaster where isRcrdUplded=0"));
		assertEquals(0, TestApp.count("nregaMusterRollAttendanceMaster where isRcrdUplded=1"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "BackUpDB/encryptedDB.encrypt").length() > 0);
		// getNextScheduledAlarm takes the alarm off the shadow's list; the receiver must have
		// scheduled a new one aimed at itself.
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void twoHourAlarmDownloadsAllocationsNotifiesAndRearms() throws Exception {
		long before = System.currentTimeMillis();
		app.sendBroadcast(new Intent(app, AlarmReceiverToDownload.class));
		TestApp.idle(2);
		// The server is expected to return two allocations, and a single notification whose text
		// begins with that count.
		assertEquals(2, TestApp.count("workAllocatioMaster"));
		List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, shown.size());
		assertTrue(shadowOf(shown.get(0)).getContentText().toString().startsWith("2 Allocation: "));
		ScheduledAlarm next = alarms.getNextScheduledAlarm();
		assertEquals(AlarmReceiverToDownload.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
		// Two hours are 2 * 3600000 = 7,200,000 ms, so the next run must be set at least that far
		// after the test began.
		assertTrue(next.triggerAtTime >= before + 2 * 3600000);

		// nothing new on the next run: no notification
		app.sendBroadcast(new Intent(app, AlarmReceiverToDownload.class));
		TestApp.idle(2);
		// Still one notification in total: the second run added none.
		assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
	}

	@Test
	public void reconnectRunsEachPendingTaskThenSwitchesTheReceiverOff() throws Exception {
		TestApp.saveDemand("CH-01-001-001-001/2", "1");
		saveAllocation();
		// Two attendance rows, neither uploaded, saved with autoUpload set.
		saveAttendance(true, false, false);
		FinYearMaster year = new FinYearMaster();
		year.setFinYear("2030-2031");
		db.insertFinYearMasterData(new ArrayList<>(Arrays.asList(year)));
		// Names the four pending tasks the reconnect must run; each one that finishes is expected
		// to leave the set, which must end empty.
		app.getSharedPreferences("data", 0).edit()
				.putStringSet("Uploadable", new HashSet<>(Arrays.asList("UpDemand", "UpAlloc", "UpMSRAtt", "DownAlloc"))).commit();

		// Baselines from the server's store, so the checks count only what this reconnect uploads.
		int demands = uploaded("uploaded_demand"), allocations = uploaded("uploaded_allocation"), attendance = uploaded("uploaded_attendance");

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.idle(25);
		// The demand is not uploaded yet after the first span but is after ten more, so the checks
		// below run only once all tasks had time to finish.
		assertEquals(demands, uploaded("uploaded_demand"));
		TestApp.idle(10);
		assertEquals(demands + 1, uploaded("uploaded_demand"));
		assertEquals(allocations + 1, uploaded("uploaded_allocation"));
		// Both attendance rows are uploaded and then flagged isRcrdUplded=1 locally.
		assertEquals(attendance + 2, uploaded("uploaded_attendance"));
		assertEquals(2, TestApp.count("nregaMusterRollAttendanceMaster where isRcrdUplded=1"));
		assertEquals(2, TestApp.count("workAllocatioMaster"));
		assertTrue(app.getSharedPreferences("data", 0).getStringSet("Uploadable", null).isEmpty());
		// after the attendance upload the 14:00 photo reminder is set
		Calendar two = Calendar.getInstance();
		// Seconds and milliseconds keep their current values, which the 60000 ms tolerance below
		// absorbs.
		two.set(Calendar.HOUR_OF_DAY, 14);
		two.set(Calendar.MINUTE, 0);
		boolean reminder = false;
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			reminder |= shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(ReminderBroadcast.class.getName())
					&& Math.abs(alarm.triggerAtTime - two.getTimeInMillis()) < 60000;
		}
		assertTrue(reminder);

		ComponentName receiver = new ComponentName(app, ConnectivityReceiver.class);
		// The receiver is still enabled after the first run.
		assertFalse(app.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		// A second reconnect with nothing left pending is expected to disable the receiver
		// component.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.idle(31);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
	}

	@Test
	public void dateChangeForcesTheNextLoginToTheServer() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		TestApp.idle(1); // the receiver ends the process 5 s later
		// The date change must set mdate_change to Y in the first location row and show the abort
		// toast.
		assertEquals("Y", db.getLocationMasterData().get(0).getMdate_change());
		assertEquals(app.getString(R.string.datachangeappabort), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Counts the rows the test server stored under that name.
	 */
	private static int uploaded(String table) throws Exception {
		return TestApp.server().store.rows(table).size();
	}

	/**
	 * Dumps every column of every row, with '|' after each value and ';' after each row: rows (1,
	 * a) and (2, b) give "1|a|;2|b|;". A SQL NULL comes back from getString as null and is
	 * appended as "null"; the query has no ORDER BY, so comparing two dumps assumes the same row
	 * order.
	 */
	private String rows(String table) {
		StringBuilder text = new StringBuilder();
		Cursor cursor = db.getReadableDatabase().rawQuery("select * from " + table, null);
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				text.append(cursor.getString(i)).append('|');
			}
			text.append(';');
		}
		cursor.close();
		return text.toString();
	}

	/**
	 * Five fields of each demand, separated by spaces, with ';' after each demand.
	 */
	private String demands() {
		StringBuilder text = new StringBuilder();
		for (WorkDemandMaster demand : db.getWorkDemandMasterData()) {
			text.append(demand.getWdvillageCode()).append(' ').append(demand.getWdReg_no()).append(' ').append(demand.getWdApplicant_no())
					.append(' ').append(demand.getWdDemand_start_date()).append(' ').append(demand.getWdNo_of_days()).append(';');
		}
		return text.toString();
	}

	/** Today's attendance of muster roll 5001 for three workers, each uploaded or not as given. */
	private void saveAttendance(boolean autoUpload, boolean... uploaded) {
		String[][] workers = {{"CH-01-001-001-001/1", "1", "Ram Kumar"}, {"CH-01-001-001-001/1", "2", "Kamla Devi"}, {"CH-01-001-001-001/2", "1", "Sita Devi"}};
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ArrayList<MusterRollAttendanceMaster> rows = new ArrayList<>();
		// Uses only the first uploaded.length workers; more than three flags would run past the
		// workers array.
		for (int i = 0; i < uploaded.length; i++) {
			MusterRollAttendanceMaster row = new MusterRollAttendanceMaster();
			row.setMustRollBlock_code("0601001");
			row.setMustRollPanchayat_code("0601001001");
			row.setMustRollWork_Code("0601001001/WC/1001");
			row.setMustRollMsr_No("5001");
			// The rows carry dates as MM/dd/yyyy, while today is passed to the insert below as
			// yyyy-MM-dd.
			row.setMustRolldt_from(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
			row.setMustRolldt_to(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
			row.setMustRollreg_no(workers[i][0]);
			row.setMustRollApplicant_no(workers[i][1]);
			row.setMustRollApplicant_name(workers[i][2]);
			row.setMustRolldayatt("P");
			row.setRecordUploaded(uploaded[i]);
			rows.add(row);
		}
		db.UpdateMusterRollAttendanceLocallyInsertMasterData(rows, autoUpload, today, "0", today);
	}

	/**
	 * One allocation for a worker with no attendance, for the UpAlloc task to send.
	 */
	private void saveAllocation() {
		WorkAllocationBean allocation = new WorkAllocationBean();
		allocation.setReg_No("CH-01-001-001-003/4");
		allocation.setApplicant_no("1");
		allocation.setApplicant_name("Geeta Bai");
		allocation.setWork_code("0601001001/RC/1002");
		allocation.setDemand_left_form("01-11-2030");
		allocation.setDemand_left_to("03-11-2030");
		allocation.setBal_days("3");
		allocation.setWork_distance("N");
		allocation.setDemand_id("D7002");
		allocation.setId("2");
		db.insertWorkAllocationUploadMasterData(new ArrayList<>(Arrays.asList(allocation)));
	}
}
