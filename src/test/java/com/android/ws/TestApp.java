package com.android.ws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkDemandMaster;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/** Shared test steps: the stand-in server, running the main looper, the app's own login, table counts. */
public final class TestApp {

	private static StandInServer server;
	private static Application seeded;

	private TestApp() {
	}

	/**
	 * Starts the stand-in server once per test JVM on a free port and points the app at it (system property ws.server);
	 * each test starts from its seed data.
	 */
	public static synchronized StandInServer server() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("ws.server", server.baseUrl());
		}
		if (seeded != RuntimeEnvironment.getApplication()) {
			seeded = RuntimeEnvironment.getApplication();
			server.store.reload(new File(Store.DATA_FILE));
		}
		return server;
	}

	/** Runs the main looper for about this many seconds of app time, letting background threads answer in between. */
	public static void idle(double seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(40);
		}
	}

	/** Runs the main looper as idle does, a quarter second at a time, until the condition holds or this many seconds have passed. */
	public static boolean idleUntil(Callable<Boolean> condition, double seconds) throws Exception {
		for (int i = 0; i < seconds * 4 && !condition.call(); i++) {
			idle(0.25);
		}
		return condition.call();
	}

	/** Logs in through NregaLoginPageReg's own screen and gives the Intent of the screen it opens next. */
	public static Intent login(String user, String password) throws Exception {
		server();
		NregaLoginPageReg login = Robolectric.buildActivity(NregaLoginPageReg.class).setup().get();
		((EditText) login.findViewById(R.id.user_edit_id)).setText(user);
		EditText field = login.findViewById(R.id.password_edit_id);
		field.setText(password);
		shadowOf(login).setCurrentFocus(field);
		login.findViewById(R.id.loginbtnid).performClick();
		idle(5);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity that the Intent names, as the system would. */
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		@SuppressWarnings("unchecked")
		T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
		return activity;
	}

	/** Number of rows in a table of the app's database. */
	public static int count(String table) {
		Cursor cursor = new DBController(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select count(*) from " + table, null);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	/** Saves a pending 5-day work demand of a village of the stand-in's panchayat, as the demand screens store it. */
	public static void saveDemand(String regNo, String applicantNo) {
		WorkDemandMaster demand = new WorkDemandMaster();
		demand.setWdVillageCode("0601001001001");
		demand.setWdReg_no(regNo);
		demand.setWdApplicant_no(applicantNo);
		demand.setWdDate_of_Application("01/10/2030");
		demand.setWdDemand_start_date("01/11/2030");
		demand.setWdNo_of_days("5");
		demand.setWdHolidays("N");
		demand.setWdDemand_end_date("01/15/2030");
		demand.setAadhaarExemption("Y");
		demand.setAadhaarNumber("null");
		ArrayList<WorkDemandMaster> list = new ArrayList<>();
		list.add(demand);
		new DBController(RuntimeEnvironment.getApplication()).insertWorkDemandMasterData(list);
	}
}
